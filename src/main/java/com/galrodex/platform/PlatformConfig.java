/*
 * Loads the manifest meta-data into a static Bundle. GetMetaData returns that same Bundle, so
 * every caller shares it and sees any edits.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Keeps the application's manifest meta-data.
 */
public class PlatformConfig {
    private static Bundle sMetaData = null;

    public static void Init(Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // An app without meta-data gets an empty Bundle. A failed lookup keeps the previous
            // value, which is null before any success.
            sMetaData = ai.metaData != null ? ai.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static Bundle GetMetaData() {
        return sMetaData;
    }
}
