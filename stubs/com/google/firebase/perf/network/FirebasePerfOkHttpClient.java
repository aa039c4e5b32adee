// Stand-in for Firebase Performance (not served by any registry reachable here): enqueues the call as is, no monitoring.
package com.google.firebase.perf.network;

import okhttp3.Call;
import okhttp3.Callback;

public class FirebasePerfOkHttpClient {
    public static void enqueue(Call call, Callback callback) {
        // Firebase Performance wraps the callback here to time the request and record its metrics;
        // this stub hands the callback over unchanged.
        call.enqueue(callback);
    }
}
