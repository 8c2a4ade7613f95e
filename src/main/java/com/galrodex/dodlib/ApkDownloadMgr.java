/*
 * Downloads an APK through the system DownloadManager, remembers that download across runs,
 * reports its progress as a JSON string and hands the finished file to the package installer.
 * StartDownload enqueues the request and saves the download id and URL in default shared
 * preferences. GetExistDownID and GetExistDownUri read them back, and GetDownloadStateData and
 * InstallApk both start from that saved id. Create must run first, since every other method uses
 * the stored context. A completion receiver is registered once, on the first StartDownload, and
 * released by Destroy.
 */
package com.galrodex.dodlib;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;

public class ApkDownloadMgr extends DodLibBaseMgr {
    /**
     * Preference key under which StartDownload stores the DownloadManager id of the latest
     * request; a missing entry reads back as 0.
     */
    static String mProgDownID = "com.galrodex.xgame.down_prog_id";
    /**
     * Preference key for the URL of that request, which GetDownloadStateData compares with the
     * caller's URL.
     */
    static String mProgDownUri = "com.galrodex.xgame.down_prog_uri";

    public Context mContext;
    /**
     * Stays null until StartDownload registers it, so Destroy can tell whether there is anything
     * to unregister.
     */
    BroadcastReceiver mReceiver = null;
    String mTitle = null;

    public ApkDownloadMgr(String title) {
        mTitle = title;
    }

    /**
     * Keeps the activity as the context for system services, preferences and starting activities;
     * nothing is registered here.
     */
    @Override
    public boolean Create(Activity activity) {
        mContext = activity;
        return true;
    }

    /**
     * Unregisters the completion receiver only if StartDownload registered one, and clears the
     * field so a second call does nothing.
     */
    @Override
    public void Destroy() {
        if (mReceiver != null){
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Treats the argument as a URI and checks only that a file exists at its path; a plain path
     * parses to itself, so both forms work. Size and content are not checked.
     */
    public boolean IsApkFileValid(String apkFilePath) {
        File apkfile = new File(Uri.parse(apkFilePath).getPath());
        if (apkfile.exists()) {
            return true;
        }

        return false;
    }

    private void RmvExistDownID() {
    }

    /**
     * Follows the saved id to its DownloadManager row, takes the local URI, and opens the
     * installer only if the file is still there; any broken link in that chain returns false
     * without starting anything.
     */
    public boolean InstallApk() {
        long id = GetExistDownID();
        if (id <= 0) {
            return false;
        }

        // Null when the DownloadManager has no row for the id, for example after the download was
        // removed.
        String apkFilePath = this.getDownloadPath(mContext, id);
        if (apkFilePath == null) {
            return false;
        }

        Uri apkLocalUri = Uri.parse(apkFilePath);
        if (apkLocalUri == null) {
            return false;
        }

        String apkPath = apkLocalUri.getPath();
        if (!IsApkFileValid(apkPath)) {
            return false;
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a file URI may not be passed to another app, so the file is wrapped
        // in a FileProvider content URI; the authority string must match a provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkFile = new File(apkPath);
            Uri contentUri = FileProvider.getUriForFile(this.mContext, "com.galrodex.agame.fileprovider", apkFile);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        else {
            installIntent.setDataAndType(apkLocalUri, "application/vnd.android.package-archive");
        }
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the installer read the content URI; without it the installer cannot open the
        // package.
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(installIntent);

        RmvExistDownID();

        return true;
    }

    /**
     * Returns the last path segment only if it ends in ".apk": "a/b/game.apk" gives "game.apk" and
     * "a/b/game.zip" gives null. A URL with no slash, or with only a leading one, also gives null.
     */
    private String GetApkFileName(String downapkurl) {
        int pos = downapkurl.lastIndexOf("/");
        if (pos <= 0) {
            return null;
        }
        String apkfilename = downapkurl.substring(pos + 1);
        if (!apkfilename.endsWith(".apk")) {
            return null;
        }
        return apkfilename;
    }

    /**
     * Opens the URL in whatever app handles it, outside DownloadManager, so nothing is saved or
     * tracked.
     */
    public boolean ManualDownload(String downloadUrl) {
        Uri uri = Uri.parse(downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.mContext.startActivity(intent);
        return true;
    }

    /**
     * Replaces any earlier download: the saved id is removed from DownloadManager first, then a
     * new request is enqueued and its id and URL overwrite the saved ones.
     */
    public boolean StartDownload(String downloadUrl) {
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            Log.e("galrodex", "getSystemService(DOWNLOAD_SERVICE) failed");
            return false;
        }

        Log.e("galrodex", "downloadUrl:" + downloadUrl);
        // Clears the previous request so only one tracked download exists; its saved id is
        // overwritten further down.
        dm.remove(GetExistDownID());

        Uri uri = Uri.parse(downloadUrl);
        if (uri == null) {
            Log.e("galrodex", "invalid download uri:" + downloadUrl);
            return false;
        }

        // This also checks the URL: names that do not end in ".apk" stop here, before anything is
        // enqueued.
        String apkfilename = GetApkFileName(downloadUrl);
        if (apkfilename == null) {
            Log.e("galrodex", "invalid apk download url: " + downloadUrl);
            return false;
        }

        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi only, so on mobile data the download stays paused with PAUSED_QUEUED_FOR_WIFI,
        // which ConvStatusReason turns into a message.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        // Saved in the app's external files directory under "prog", named after the last URL
        // segment.
        request.setDestinationInExternalFilesDir(mContext, "prog", apkfilename);
        request.setTitle(mTitle);

        long downloadId = dm.enqueue(request);
        SharedPreferences sprefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (sprefer == null) {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return false;
        }

        SharedPreferences.Editor editor = sprefer.edit();
        editor.putLong(mProgDownID, downloadId);
        editor.putString(mProgDownUri, downloadUrl);
        // commit writes synchronously, so a GetExistDownID right after this call sees the new id.
        editor.commit();

        // Only one receiver instance is registered, however many downloads are started.
        if (mReceiver == null) {
            mReceiver = new DodDownCompleteReciver(this);
            mContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        return true;
    }

    public long GetExistDownID() {
        SharedPreferences sprefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (sprefer == null) {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return 0;
        }
        return sprefer.getLong(mProgDownID, 0);
    }

    public String GetExistDownUri() {
        SharedPreferences sprefer = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (sprefer == null) {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return null;
        }
        return sprefer.getString(mProgDownUri, null);
    }

    // 如果是下取服务端的信息，那就一定可以保证是同一个地址有进度
    // 但客户端第一次登录时，是没有任何信息的，也不知道服务端在下的是什么URL，此时只能对所有URL有效
    public String GetDownloadStateData(String url) {
        // A saved URL that differs from the asked one yields null; with no saved URL any URL is
        // accepted.
        String uri = GetExistDownUri();
        if (uri != null && uri.compareTo(url) != 0) {
            return null;
        }

        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        long downId = GetExistDownID();
        // 0 means no saved download, so there is no row to query.
        if (downId <= 0) {
            return null;
        }

        return getBytesAndStatus(dm, downId);
    }

    /**
     * Reads COLUMN_LOCAL_URI for the id, a URI string rather than a bare path, or null when there
     * is no row; the cursor is closed on every path.
     */
    private String getDownloadPath(Context context, long id) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        Cursor cur = ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
        try {
            if (cur != null && cur.moveToFirst()) {
                return cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            } else {
                return null;
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * Maps a DownloadManager reason code to a user-facing message for failed or paused downloads.
     * Any other status yields an empty string, and unlisted reasons get a generic message.
     */
    protected String ConvStatusReason(int status, int reason) {
        String reasonMsg = "";
        if (status == DownloadManager.STATUS_FAILED) {
            switch (reason) {
                case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                    reasonMsg = "找不到存储卡";
                    break;
                case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                    reasonMsg = "文件已经下载成功";
                    break;
                case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                case DownloadManager.ERROR_HTTP_DATA_ERROR:
                case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                    reasonMsg = "网络下载失败，请稍后重试";
                    break;
                case DownloadManager.ERROR_FILE_ERROR:
                case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                    reasonMsg = "存储空间不够";
                    break;
                default:
                    reasonMsg = "未知错误";
                    break;
            }
        } else if (status == DownloadManager.STATUS_PAUSED) {
            switch (reason) {
                case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                    reasonMsg = "请在WIFI环境下下载更新";
                    break;
                case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                    reasonMsg = "网络无法连接";
                    break;
                case DownloadManager.PAUSED_WAITING_TO_RETRY:
                    reasonMsg = "等待重新下载";
                    break;
                default:
                    reasonMsg = "未知原因";
                    break;
            }
        }

        return reasonMsg;
    }

    /**
     * Builds the JSON from the single row for the id, or returns null if there is no row. A
     * running download at 1024 of 4096 bytes gives
     * {"DownloadedSize":1024,"TotalSize":4096,"Status":2,"StatusReason":""}, since STATUS_RUNNING
     * is 2.
     */
    private String getBytesAndStatus(DownloadManager dm, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cur = null;
        try {
            cur = dm.query(query);
            if (cur != null && cur.moveToFirst()) {
                int downloaded = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalsize = cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reason = 0;
                String reasonMsg = "";
                String json = "";
                // The reason column is read only for failed or paused rows; for any other row the
                // reason stays 0 and the message stays empty.
                if (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_PAUSED) {
                    reason = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_REASON));
                    reasonMsg = ConvStatusReason(status, reason);
                }
                else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    String apklocalUri = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    // A successful row whose file was deleted afterwards reports status 0, which
                    // matches no DownloadManager status, so it is not reported as successful.
                    if (!IsApkFileValid(Uri.parse(apklocalUri).getPath())) {
                        // downloaded file is missing: report an unknown status
                        status = 0;
                    }
                }

                json = "{" + "\"DownloadedSize\":%d" + "," + "\"TotalSize\":%d" + "," + "\"Status\":%d" + "," + "\"StatusReason\":"
                        + "\"%s\"" + "}";
                // The arguments must follow the order of the four placeholders: the two sizes,
                // then the status, then the message.
                return String.format(json, downloaded, totalsize, status, reasonMsg);
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return null;
    }
}
