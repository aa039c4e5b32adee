/*
 * Keeps a long-lived connection running in the background: creating the service hands it to the
 * shared AliveClient instance, and binding is not supported.
 */
package com.callenia.moto.lib.vpn.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.vpn.event.AliveClient;

import com.callenia.lib.common.utils.LogUtil;

/**
 * 长连接
 */
public class AliveService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startLongConnection();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky restart makes the system recreate the service after it is killed, which runs
        // onCreate again and so restarts the connection.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 开启长连接
     */
    public final void startLongConnection() {
        LogUtil.e("LongConnManager");
        AliveClient.getInstance().start(AliveService.this);
    }

}
