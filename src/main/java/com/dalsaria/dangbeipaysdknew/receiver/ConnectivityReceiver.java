/*
 * Broadcast receiver that forwards every intent it receives, whatever its action, to one optional
 * listener; while no listener is set, broadcasts are ignored.
 */
package com.dalsaria.dangbeipaysdknew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {

    public Listener listener;

    public interface Listener {
        void onChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onChanged();
        }
    }

}
