/*
 * Fragment base that mirrors the activity base. The presenter is created and attached in onCreate,
 * and the root view is inflated once and then reused. Each onCreateView binds views, optionally
 * registers on the bus, and runs initView, initData and initListener. onDestroy unbinds,
 * unregisters and detaches the presenter.
 */
package com.alvonor.booster.androidtv.pro.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.base.BasePresenter;
import app.base.LifecycleCallbacks;
import app.base.ViewContext;

import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements LifecycleCallbacks, ViewContext {
    public Unbinder unbinder;

    public P presenter;

    /**
     * Kept after the first inflation so that a recreated view hierarchy reuses the same view
     * instance.
     */
    public View rootView;

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    public abstract P createPresenter();

    public boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // A reused root view may still be inside its old parent. It is removed first because a
            // view can have only one parent, and adding it elsewhere while it still has one
            // throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        // Binding and the init hooks run on every onCreateView, including when the cached root
        // view is reused.
        unbinder = ButterKnife.bind(this, rootView);
        if (useEventBus()) {
            EventBusUtils.register(this);
        }
        initView();
        initData();
        initListener();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unbinds the binding made by the latest onCreateView, then releases the bus and the
        // presenter the same way the activity base does.
        unbinder.unbind();
        super.onDestroy();
        if (useEventBus()) {
            EventBusUtils.unregister(this);
        }
        if (this.presenter != null) {
            this.presenter.detachView();
            this.presenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {

    }


}
