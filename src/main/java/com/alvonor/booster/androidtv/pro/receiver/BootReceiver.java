/*
 * Reacts to the boot-completed broadcast and, when the stored reboot setting is on, opens the
 * splash screen in a new task with a FROM extra of 1.
 */
package com.alvonor.booster.androidtv.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.data.PreferenceStore;

import com.blankj.utilcode.util.LogUtils;

import com.alvonor.booster.androidtv.pro.ui.splash.SplashActivity;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action is ignored, so the launch happens only after boot.
        if (!TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {
            return;
        }
        LogUtils.i("收到开机广播 ================>");

        if (PreferenceStore.getInstance().isRebootEnabled()) {

            Intent splashIntent = new Intent(context, SplashActivity.class);
            // Needed because the receiver's context is not an Activity.
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            splashIntent.putExtra("FROM", 1);
            context.startActivity(splashIntent);

        }

    }
}
