/*
 * Fills SplashActivity's two public view fields from the layout, then clears them again in unbind.
 */
package com.alvonor.booster.androidtv.pro.ui.splash;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.alvonor.booster.androidtv.pro.R;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and the quoted
        // text names the field in that error.
        target.mLavAnimation = Utils.findRequiredViewAsType(source, R.id.lav_animation, "field 'mLavAnimation'", LottieAnimationView.class);
        target.mIvDalsariaLogo = Utils.findRequiredViewAsType(source, R.id.iv_anim_logo, "field 'mIvDalsariaLogo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // unbind works once. A second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLavAnimation = null;
        target.mIvDalsariaLogo = null;
    }
}
