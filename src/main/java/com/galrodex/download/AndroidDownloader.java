/*
 * Wraps the system DownloadManager to track one download at a time, keeping its id and URL in
 * default SharedPreferences under a caller-supplied key and that key plus "_url". StartDownload
 * first stops the tracked download, deletes any earlier local file, enqueues a new request and
 * records its id; StopDownload removes an unfinished download and clears the record. Status
 * queries read the stored id back and turn the matching DownloadManager row into a
 * DownloadStateData. A stored id of 0 or below means nothing is tracked.
 */
package com.galrodex.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;

public class AndroidDownloader
{
    /**
     * When this key is null, SetDownId writes nothing and GetExistDownId returns 0.
     */
    String mProgDownIdKey = null;
    String mProgDownUrlKey = null;
    Context mContext = null;

    public AndroidDownloader(Context ctx, String progDownIdKey)
    {
        Init(ctx, progDownIdKey);
    }

    /**
     * A completed download is kept so its file survives; any other state, including an id the
     * manager no longer knows, is passed to remove, which cancels the download and deletes any
     * partial or complete file.
     */
    private void DoStopDownload(long downId)
    {
        DownloadStateData stateData = GetDownStateData(downId);
        if (null != stateData && stateData.status == DownloadManager.STATUS_SUCCESSFUL)
        {
            Log.e("galrodex", "file is downloaded success, dont remove: " + (stateData.localFilePath != null ? stateData.localFilePath: "null"));
        }
        else
        {
            DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.remove(downId);
        }
    }

    /**
     * Returns null when the manager has no row for the id; otherwise the row's sizes, status and
     * reason are copied into a new DownloadStateData.
     */
    private DownloadStateData GetDownStateData(long downId)
    {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);

        Cursor cursor = null;
        try
        {
            cursor = downloadManager.query(query);
            if (cursor == null || !cursor.moveToFirst())
            {
                return null;
            }

            DownloadStateData downStateData = new DownloadStateData();

            int currSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = 0;

            switch (status)
            {
                case DownloadManager.STATUS_SUCCESSFUL:
                {
                    // A successful row whose file URI cannot be resolved is reported with status
                    // 0, which matches neither success nor any status IsDownloadingStatus accepts.
                    Uri uri = downloadManager.getUriForDownloadedFile(downId);
                    if (null == uri)
                    {
                        status = 0;
                    }
                    else
                    {
                        downStateData.localFilePath = uri.getPath();
                    }
                }
                break;
                case DownloadManager.STATUS_FAILED:
                case DownloadManager.STATUS_PAUSED:
                {
                    // The reason column is read only for failed or paused rows and stays 0 for all
                    // others.
                    reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                }
                break;
            }

            downStateData.downloadedSize = currSize;
            downStateData.totalSize = totalSize;
            downStateData.status = status;
            downStateData.reason = reason;

            return downStateData;
        }
        finally
        {
            // Closing in finally releases the cursor on every path, including the early null
            // return.
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    private void Init(Context ctx, String progDownIdKey)
    {
        mContext = ctx;
        mProgDownIdKey = progDownIdKey;
        // For example, the key "apk" gives the URL key "apk_url".
        mProgDownUrlKey = mProgDownIdKey + "_url";
    }

    private boolean IsDownloadingStatus(int status)
    {
        // Successful, failed and any other status values, including the 0 set for an unresolved
        // file, all count as not downloading.
        return (status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_PAUSED
                || status == DownloadManager.STATUS_RUNNING);
    }

    private void ResetDownId()
    {
        // Id 0 is read back by GetExistDownId as no tracked download; the URL is cleared to an
        // empty string.
        SetDownId(0, "");
    }

    private void SetDownId(long id, String url)
    {
        if (null == mProgDownIdKey)
        {
            return;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (null == pref)
        {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return;
        }

        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(mProgDownIdKey, id);
        editor.putString(mProgDownUrlKey, url);
        // commit writes synchronously, so a GetExistDownId call made right after sees the new id.
        editor.commit();
    }

    public DownloadStateData GetCurrStateData()
    {
        long id = GetExistDownId();
        if (id > 0)
        {
            return GetDownStateData(id);
        }
        else
        {
            return null;
        }
    }

    public long GetExistDownId()
    {
        if (null == mProgDownIdKey)
        {
            return 0;
        }

        // 取出记录的id
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (null == pref)
        {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return 0;
        }

        // Defaults to 0 when no id was ever stored.
        return pref.getLong(mProgDownIdKey, 0);
    }

    public String GetExistDownUri()
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (null == pref)
        {
            Log.e("galrodex", "getDefaultSharedPreferences failed");
            return null;
        }

        // Returns null when no URL was ever stored under the derived key.
        return pref.getString(mProgDownUrlKey, null);
    }

    public boolean IsDownloading()
    {
        DownloadStateData downStateData = GetCurrStateData();
        if (null != downStateData)
        {
            return IsDownloadingStatus(downStateData.status);
        }
        else
        {
            return false;
        }
    }

    /**
     * True only when a download is tracked, its stored URL equals uri exactly, and its status is
     * pending, paused or running.
     */
    public boolean IsDownloading(String uri)
    {
        long id = GetExistDownId();
        if (id > 0)
        {
            DownloadStateData downStateData = GetDownStateData(id);
            if (null == downStateData)
            {
                return false;
            }

            String downUri = GetExistDownUri();
            if (!downUri.equals(uri))
            {
                return false;
            }

            return IsDownloadingStatus(downStateData.status);
        }

        return false;
    }

    public boolean StartDownload(String title, String uri, String dirType)
    {
        // Stopping first removes any unfinished earlier download and clears its record before the
        // new one is enqueued.
        StopDownload();

        String downEndFile =  AndroidDownUtil.GetUrlFileName(uri);
        String localPath = AndroidDownUtil.GetDownFullFilePath(mContext, dirType + "/" + downEndFile);
        // GetDownFullFilePath returns null when the data directory is unavailable; GetUrlFileName
        // returns null for a uri with no usable slash, which still reaches this constructor.
        if (localPath == null)
        {
            return false;
        }
        // Any file left from an earlier run is deleted, so the download always starts from
        // scratch.
        File apkFile = new File(localPath);
        if (apkFile.exists())
        {
            apkFile.delete();
            Log.e("galrodex", "delete last down file: " + localPath);
        }
        else
        {
            Log.e("galrodex", "file not downloaded, reload all: " + localPath);
        }

        Uri rUri = Uri.parse(uri);
        if (rUri == null)
        {
            Log.e("galrodex",  "invalid download uri:" + uri);
            return false;
        }

        DownloadManager.Request request = new DownloadManager.Request(rUri);
        // Both mobile and Wi-Fi networks are allowed for this request.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

        // 设置是否在下载列表中可见
        request.setVisibleInDownloadsUi(true);
        // 设置mime类型
        request.setMimeType("application/vnd.android.package-archive");
        // 设置通知栏状态
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // 下载文件保存路径
        request.setDestinationInExternalFilesDir(mContext, dirType, downEndFile);
        // 显示标题
        request.setTitle(title);

        // 将下载请求放入队列
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the new download's id; a value of 0 or below is treated as failure and
        // nothing is recorded.
        long id = downloadManager.enqueue(request);
        if (id <= 0)
        {
            Log.e("galrodex", "DownloadManager enqueue failed: " + uri);
            return false;
        }

        // Recording the id together with its URL lets IsDownloading(uri), GetCurrStateData and
        // StopDownload find this download later.
        SetDownId(id, uri);
        return true;
    }

    public void StopDownload()
    {
        // When no id is recorded, this does nothing.
        long id = GetExistDownId();
        if (id > 0)
        {
            DoStopDownload(id);
            ResetDownId();
        }
    }
}
