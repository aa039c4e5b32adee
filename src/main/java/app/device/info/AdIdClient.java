/*
 * Fetches the advertising id and the limit-ad-tracking flag by binding to a service in the
 * com.google.android.gms package and calling it through raw binder transactions. getInfo checks
 * the thread and the com.android.vending package, then binds an AdIdConnection. It blocks in
 * takeBinder until the connection's callback hands over the binder, then wraps that binder in an
 * AdIdServiceProxy whose two calls fill an AdIdInfo. The binding is released in a finally block,
 * and every failure leaves through sneakyThrow as the original throwable.
 */
package app.device.info;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdClient {
    public static AdIdClient.AdIdInfo getInfo(Context context) {
        try {
            // Connection callbacks are delivered on the main thread, so blocking there in
            // takeBinder would wait for a callback that could never run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            } else {
                PackageManager pm = context.getPackageManager();
                // Called only for its exception: getPackageInfo throws NameNotFoundException when
                // the package is absent, which ends the lookup before any binding.
                pm.getPackageInfo("com.android.vending", 0);

                AdIdConnection connection = new AdIdConnection();
                Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
                intent.setPackage("com.google.android.gms");

                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                if (!bound) {
                    throw new IOException("Google Play connection failed");
                } else {
                    try {
                        AdIdServiceProxy proxy = new AdIdServiceProxy(connection.takeBinder());
                        return new AdIdInfo(proxy.getId(), proxy.isLimitAdTrackingEnabled(true));
                    } finally {
                        context.unbindService(connection);
                    }
                }
            }
        } catch (Throwable t) {
            // Catches everything, including the IllegalStateException above, and rethrows it
            // unchanged, so callers must catch Exception although nothing is declared.
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // With T inferred as RuntimeException at the call site, the erased cast does nothing and
        // the original throwable is thrown as is; the return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) t;
    }

    /**
     * Each method writes the interface token into a fresh parcel, transacts synchronously, lets
     * readException rethrow a remote error, reads one value and recycles both parcels.
     */
    public static final class AdIdServiceProxy implements IInterface {
        public IBinder remote;

        public AdIdServiceProxy(IBinder binder) {
            this.remote = binder;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public boolean isLimitAdTrackingEnabled(boolean enabled) throws RemoteException {
            Parcel reply = null;
            Parcel data = null;

            try {
                data = Parcel.obtain();
                reply = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(enabled ? 1 : 0);
                // Transaction code 2 sends one int argument, 1 for true, and its int reply counts
                // as true when non-zero.
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                if (reply != null) {
                    reply.recycle();
                }

                if (data != null) {
                    data.recycle();
                }

            }
        }

        public String getId() throws RemoteException {
            Parcel reply = null;
            Parcel data = null;

            try {
                data = Parcel.obtain();
                reply = Parcel.obtain();
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 takes no argument and replies with a string, which may be
                // null.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                if (reply != null) {
                    reply.recycle();
                }

                if (data != null) {
                    data.recycle();
                }

            }
        }
    }

    public static final class AdIdConnection implements ServiceConnection {
        public boolean bound;
        public final LinkedBlockingQueue<IBinder> binderQueue;

        public AdIdConnection() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        /**
         * Single use: the first call sets bound and blocks until onServiceConnected puts a binder,
         * and any later call throws IllegalStateException.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                return binderQueue.take();
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // The queue holds one binder, so put waits while it is full; an interrupt here is
                // swallowed and that binder dropped.
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
                ;
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class AdIdInfo {
        public final String advertisingId;
        public final boolean limitAdTracking;

        public AdIdInfo(String id, boolean value) {
            this.advertisingId = id;
            this.limitAdTracking = value;
        }

        public String getAdvertisingId() {
            return this.advertisingId;
        }

        public boolean isLimitAdTracking() {
            return this.limitAdTracking;
        }
    }
}
