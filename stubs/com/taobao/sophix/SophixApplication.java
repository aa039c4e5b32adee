// Stand-in for Sophix (not served by any registry): the manifest application that, once created, creates the
// application named by @SophixEntry on one of its nested classes and runs its attachBaseContext and onCreate.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

public class SophixApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        for (Class<?> stub : getClass().getDeclaredClasses()) {
            SophixEntry entry = stub.getAnnotation(SophixEntry.class);
            if (entry == null) {
                continue;
            }
            try {
                Application app = entry.value().newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(app, getBaseContext());
                app.onCreate();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start " + entry.value().getName(), e);
            }
            return;
        }
    }
}
