/*
 * Base for presenters that reach their view through a dynamic proxy. attachView keeps a weak
 * reference to the view, wraps it in a Proxy over the view's interfaces, and creates the model
 * once through createModel. getView returns that proxy, so calls made after detachView, or after
 * the view is collected, do nothing and return null. attachView must run before getView or
 * getContext.
 */
package app.base;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class BasePresenter<M, V extends ViewContext> {

    public WeakReference<V> viewRef;
    public V viewProxy;
    public M model;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        // getInterfaces lists only the interfaces the view's own class declares, so V must be
        // among them for calls through getView to work.
        this.viewProxy = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(), view.getClass().getInterfaces(), new ViewInvocationHandler(view));
        if (this.model == null) {
            this.model = this.createModel();
        }
    }

    public void detachView() {
        // Clearing the model means the next attachView builds a fresh one through createModel.
        this.model = null;
        if (this.isViewAttached()) {
            this.viewRef.clear();
            this.viewRef = null;
        }
    }

    public Context getContext() {
        // Goes through the proxy, so it yields null once the view is detached.
        return this.getView().getContext();
    }

    public abstract M createModel();

    public M getModel() {
        return this.model;
    }

    public V getView() {
        return this.viewProxy;
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    // Forwards calls to the view only while it is still attached.
    public class ViewInvocationHandler implements InvocationHandler {

        public WeakReference<ViewContext> view;

        public ViewInvocationHandler(ViewContext view) {
            this.view = new WeakReference<>(view);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
            Object result;
            if (BasePresenter.this.isViewAttached()) {
                result = method.invoke(this.view.get(), args);
            } else {
                result = null;
            }

            return result;
        }
    }
}
