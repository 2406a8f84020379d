// Stand-in for the app's common library (not on any registry): only what the adapters call, giving
// the running app's own values. A null Context means the current application.
package com.pdragon.common;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import java.io.File;

public class UserApp {

    private static final String CHANNEL_META_DATA = "CHANNEL";
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};

    private static Context app(Context ctx) {
        return ctx != null ? ctx : ActivityThread.currentApplication();
    }

    public static String getVersionName(Context ctx) {
        Context context = app(ctx);
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppPkgName(Context ctx) {
        return app(ctx).getPackageName();
    }

    /** The channel that the app's manifest gives in meta-data "CHANNEL". */
    public static String getAppChannelStatic() {
        Context context = app(null);
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(CHANNEL_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceId(boolean unused) {
        return Settings.Secure.getString(app(null).getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isRootSystem() {
        for (String folder : SU_FOLDERS) {
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
