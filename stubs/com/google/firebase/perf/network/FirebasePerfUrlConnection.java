// Stand-in for Firebase Performance (not served by any registry reachable here): returns the connection as is, no monitoring.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        // Firebase Performance returns an instrumented wrapper for an HttpURLConnection; this stub
        // returns every connection unwrapped.
        return connection;
    }
}
