/*
 * Loads the native libraries, tells native code where the asset bundle directory is and whether to
 * load managed assemblies from the data directory, then registers the assembly names to load. The
 * choice depends on the "ver" fields in the APK's root.bytes and in the data directory's
 * root.bytes. The data directory is chosen when its version is newer than the one shipped, or when
 * either version string is not in major.minor form.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galrodex.utils.DodLog;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

public class DodNative extends DodLibBaseMgr {

    private String mDataDir;
    public DodNative(String project) {
        mDataDir = project;
    }
    private native int SetupNative(String path, int arg);
    private native void AddMonoDll(String name);
    private native int DestroyNative();
    /**
     * Passed to SetupNative as 1 or 0; set by ReadNeedLoadMonoFromSdcard.
     */
    private boolean mReadMonoFromSdcard = false;
    /* @Return true if the app version is not older than the res ab version
     **/
    private boolean CompareAbVersion(String appver, String abver) {
        String[] as = appver.split("\\.");
        if(as.length != 2) {
            return false;
        }
        String[] abs = abver.split("\\.");
        if(abs.length != 2) {
            return false;
        }
        try {
            if(Integer.parseInt(as[0]) == Integer.parseInt(abs[0])) {
                if(Integer.parseInt(as[1]) >= Integer.parseInt(abs[1])) {
                    return true;
                } else {
                    return false;
                }
            } else if(Integer.parseInt(as[0]) >= Integer.parseInt(abs[0])) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void ReadNeedLoadMonoFromSdcard(Context context, String dataDir) {
        String appVer = "";
        String resourceVer = "";
        try {
            String r = DodLibUtil.ReadText(context.getResources().getAssets().open("ab/root.bytes"));
            JSONObject root = new JSONObject(r);
            appVer = root.getString("ver");
        } catch (Exception e) {
            Log.e("galrodex", "Read app inner root failed:" + e.toString());
        }
        try {
            File file = new File(dataDir + "/StreamingAssets/ab/root.bytes");
            String r = DodLibUtil.ReadText(new FileInputStream(file));
            JSONObject root = new JSONObject(r);
            resourceVer = root.getString("ver");
        } catch (Exception e) {
            Log.e("galrodex", "Read asset root failed:" + e.toString());
        }
        // A missing or unreadable data-directory root leaves resourceVer empty and keeps loading
        // from the APK. An empty appVer with a valid resourceVer fails the part count and selects
        // the data directory.
        if(!resourceVer.isEmpty()) {
            mReadMonoFromSdcard = !CompareAbVersion(appVer, resourceVer);
            DodLog.e(DodLog.TAG, "CompareAbVersion " + appVer + " sd " + resourceVer + ", result: " + mReadMonoFromSdcard);
        } else {
            mReadMonoFromSdcard = false;
        }
    }
    private void RegisterMonoDll() {
        AddMonoDll("Assembly");
        AddMonoDll("GameBase");
        AddMonoDll("GameProto");
        AddMonoDll("GameLogic");
        AddMonoDll("GameNative");
        AddMonoDll("BattleCore");
        AddMonoDll("Dod");
    }

    @Override
    public boolean Create(Activity activity) {
        System.loadLibrary("xzlib");
        System.loadLibrary("galrodex");
        System.loadLibrary("mono");
        String abPath = mDataDir + "/StreamingAssets/ab/";
        // Must run before SetupNative because it sets the flag passed there.
        ReadNeedLoadMonoFromSdcard(activity, mDataDir);
        SetupNative(abPath, mReadMonoFromSdcard ? 1 : 0);
        RegisterMonoDll();
        return true;
    }

    @Override
    public void Destroy() {
        DestroyNative();
    }
}
