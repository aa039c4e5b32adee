/*
 * Template activity shared by the app's screens: subclasses supply the presenter, layout and init
 * hooks, and the base owns their lifecycle. The presenter is attached before the layout is set,
 * then detached and cleared in onDestroy, where views are also unbound. onResume sends a page
 * event to DataReporter on every resume, and only the first one carries the launch source.
 */
package com.alvonor.booster.androidtv.pro.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BasePresenter;
import app.base.LifecycleCallbacks;
import app.base.ViewContext;

import app.eventbus.EventBusUtils;
import app.eventbus.EventMessage;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callenia.lib.bp.DataReporter;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base screen. It creates and attaches the presenter, sets the getLayoutId() layout, binds views,
 * optionally registers on the bus, then runs initView, initData and initListener in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends FragmentActivity implements LifecycleCallbacks, ViewContext {

    /**
     * Created by createPresenter in onCreate; it may be null, in which case both attach and detach
     * are skipped.
     */
    public P presenter;

    public Unbinder unbinder;

    /**
     * Creation time in milliseconds, set in onCreate before the init hooks run and sent as a
     * string in every page report.
     */
    public long startTime;
    public String simpleName;
    /**
     * False until the first onResume, which sends the fuller report and sets this flag.
     */
    public boolean hasResumed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Registration happens before the init hooks so that subscribers can receive events posted
        // while those hooks run. onDestroy unregisters under the same check, so useEventBus must
        // return the same value both times.
        if (useEventBus()) {
            EventBusUtils.register(this);
        }
        startTime = System.currentTimeMillis();
        simpleName = getClass().getSimpleName();
        initView();
        initData();
        initListener();
    }

    public boolean useEventBus() {
        return false;
    }

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyEvent(EventMessage event) {

    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Views are unbound before super.onDestroy. The presenter is set to null after detachView,
        // so any later access finds no presenter.
        unbinder.unbind();
        super.onDestroy();
        if (useEventBus()) {
            EventBusUtils.unregister(this);
        }
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes send the class name and creation time, with an empty source field and no
        // current-time field.
        if (hasResumed) {
            DataReporter.push("MTV_PAGE",
                    simpleName,
                    "",
                    String.valueOf(startTime));
        } else {
            hasResumed = true;
            // The source comes from the INTENT_TO_FROM extra, and a missing or empty value is sent
            // as "". Example: on the first resume of a screen opened with extra "home", the report
            // is MTV_PAGE, the class name, "home", the creation time and the current time.
            String fromWhere = getIntent().getStringExtra("INTENT_TO_FROM");
            DataReporter.push("MTV_PAGE",
                    simpleName,
                    TextUtils.isEmpty(fromWhere) ? "" : fromWhere,
                    String.valueOf(startTime),
                    String.valueOf(System.currentTimeMillis()));
        }

    }
}
