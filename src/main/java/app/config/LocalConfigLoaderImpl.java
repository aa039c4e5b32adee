package app.config;

import android.content.Context;

import app.callback.ApiCallback;

import b.c.a.b.i_2;
import b.c.a.b.j_2;
import b.c.a.b.l_2;
import b.c.a.b.w;

import com.alvonor.booster.androidtv.pro.bean.LocalConfigBean;

import java.io.File;

public class LocalConfigLoaderImpl implements LocalConfigLoader {

    // Checks the app's private files, then its external files, then shared storage; the first match wins.
    @Override
    public void load(Context context, ApiCallback<LocalConfigBean> callback) {
        File privatePath = new File(context.getFilesDir() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (j_2.e(privatePath)) {
            callback.onSuccess(l_2.a(i_2.b(privatePath), LocalConfigBean.class));
            return;
        }

        File localPath = context.getExternalFilesDir("");
        if (localPath != null) {
            File externalConfig = new File(localPath.getAbsolutePath() + "/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
            if (j_2.e(externalConfig)) {
                callback.onSuccess(l_2.a(i_2.b(externalConfig), LocalConfigBean.class));
                return;
            }
        }

        File internalConfig = new File(w.a() + "/.moto/fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (j_2.e(internalConfig)) {
            callback.onSuccess(l_2.a(i_2.b(internalConfig), LocalConfigBean.class));
            return;
        }

        internalConfig = new File(w.a() + "/.fc6b46fe888f1cbebf4f01552c7ebac5.txt");
        if (j_2.e(internalConfig)) {
            callback.onSuccess(l_2.a(i_2.b(internalConfig), LocalConfigBean.class));
            return;
        }

        callback.onError("config file not find");
    }
}
