// Stand-in for RxLife-RxJava3 (not served by any registry): ends a subscription when its owner is destroyed
// or its view is detached. A lifecycle is observed from the main thread, whichever thread subscribes.
package com.rxjava.rxlife;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, Observable<T>> to(LifecycleOwner owner) {
        Observable<Lifecycle.Event> end = Observable.create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            owner.getLifecycle().addObserver(observer);
            emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
        });
        return until(Looper.myLooper() == Looper.getMainLooper() ? end : end.subscribeOn(AndroidSchedulers.mainThread()));
    }

    public static <T> ObservableConverter<T, Observable<T>> to(View view) {
        return until(Observable.create(emitter -> {
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    emitter.onNext(v);
                }
            };
            view.addOnAttachStateChangeListener(listener);
            emitter.setCancellable(() -> view.removeOnAttachStateChangeListener(listener));
        }));
    }

    private static <T> ObservableConverter<T, Observable<T>> until(Observable<?> end) {
        // When the end signal fires, takeUntil disposes the upstream and also sends onComplete
        // downstream; RxLife itself only disposes the subscription, with no completion signal.
        return upstream -> upstream.takeUntil(end);
    }
}
