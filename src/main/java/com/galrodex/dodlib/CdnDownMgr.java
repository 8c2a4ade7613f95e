/*
 * Downloads a queue of files one at a time through AndroidDownloader and reports combined progress
 * for the whole queue. Tasks are added with EnqueueDownTask, StartDownload begins the first
 * unfinished one, and each GetDownloadState poll moves on to the next task when the current one
 * succeeds. A task counts as finished once its file exists locally with exactly the expected size.
 * OnCreate must run before anything else, since it creates the downloader.
 */
package com.galrodex.dodlib;

import android.app.DownloadManager;
import android.content.Context;

import com.galrodex.download.AndroidDownUtil;
import com.galrodex.download.AndroidDownloader;
import com.galrodex.download.DownloadStateData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CdnDownMgr extends DodLibBaseMgr {
    private Context mContext;
    private AndroidDownloader mDownloader;
    /**
     * Kept in enqueue order; that order decides which task downloads next.
     */
    private List<CdnDownTaskData> mTaskList = new ArrayList<>();
    private String mTitle = null;

    /**
     * Walks the list in order and starts the first unfinished task unless it is already
     * downloading, then stops, so at most one task is started per call.
     */
    private void CheckNextDownTask() {
        for(int i=0; i < mTaskList.size(); ++i) {
            CdnDownTaskData taskdata = mTaskList.get(i);
            boolean isdone = CheckTaskDone(taskdata);
            if (isdone)
                continue;

            if (!mDownloader.IsDownloading(taskdata.urlPath))
                mDownloader.StartDownload(mTitle, taskdata.urlPath, taskdata.destDir);

            break;
        }
    }

    /**
     * Once a task is marked done, its file is not checked again. A local file of a different size
     * marks it not done, so a partial or outdated file keeps the task pending.
     */
    private boolean CheckTaskDone(CdnDownTaskData taskdata) {
        if (taskdata.isDone)
            return true;

        String urlPath = taskdata.urlPath;
        String filename = AndroidDownUtil.GetUrlFileName(urlPath);
        String fullName = AndroidDownUtil.GetDownFullFilePath(mContext, taskdata.destDir + "/" + filename);

        // 判断在局部路径下是否存在，如果存在而且大小一样，代表已经下载完成
        File file = new File(fullName);
        if (file.exists() && file.isFile()) {
            // 判断大小是否一样
            taskdata.isDone = file.length() == taskdata.fileSize;
            return taskdata.isDone;
        }

        return false;
    }

    public void EnqueueDownTask(String urlPath, String destDir, int fileSize) {
        mTaskList.add(new CdnDownTaskData(urlPath, destDir, fileSize));
    }

    /**
     * The total is the sum of all expected sizes. Finished tasks add their full size, the first
     * unfinished task adds the downloader's progress, and later tasks add nothing. With tasks of
     * 100, 200 and 300 bytes, the first done and 50 bytes of the second fetched, the result is 150
     * of 600. An empty queue reports success with 0 of 0.
     */
    public DownloadStateData GetDownloadState() {
        DownloadStateData retStateData = new DownloadStateData();
        int totalSize = 0;
        for (int i = 0; i < mTaskList.size(); i++) {
            totalSize += mTaskList.get(i).fileSize;
        }
        retStateData.status = DownloadManager.STATUS_SUCCESSFUL;

        int downloadedSize = 0;
        for(int i=0; i < mTaskList.size(); ++i) {
            CdnDownTaskData taskdata = mTaskList.get(i);
            if (taskdata.isDone) {
                downloadedSize += taskdata.fileSize;
                continue;
            }

            // The downloader's state is taken as this task's, since StartDownload and
            // CheckNextDownTask only start the first unfinished task.
            DownloadStateData curStateData = mDownloader.GetCurrStateData();
            if (curStateData == null) {
                // failed, reason unknown
                retStateData.status = DownloadManager.STATUS_FAILED;
                retStateData.reason = -1;
                break;
            }

            retStateData.status = curStateData.status;
            retStateData.reason = curStateData.reason;
            downloadedSize += curStateData.downloadedSize;

            // 下载完成，切换到下一个下载
            // 注意，这里可能出现判断有的下载重复开启了两次，暂时也没关系，不用做过度预防
            if (retStateData.status == DownloadManager.STATUS_SUCCESSFUL) {
                taskdata.isDone = true;
                CheckNextDownTask();
                // Each recursion follows a task newly marked done, so the depth is at most the
                // number of tasks.
                return GetDownloadState();
            }
            break;
        }
        retStateData.totalSize = totalSize;
        retStateData.downloadedSize = downloadedSize;
        return retStateData;
    }

    /**
     * Uses the application context, so the manager holds no activity.
     */
    public void OnCreate(Context context) {
        mContext = context.getApplicationContext();
        mDownloader = new AndroidDownloader(context,
                "com.dod.cdn.down");
    }

    /**
     * Same selection as CheckNextDownTask, but first stores the title that this and every later
     * start passes to the downloader.
     */
    public void StartDownload(String title) {
        mTitle = title;
        for(int i=0; i < mTaskList.size(); ++i) {
            CdnDownTaskData taskdata = mTaskList.get(i);
            boolean isdone = CheckTaskDone(taskdata);
            if (isdone)
                continue;

            if (!mDownloader.IsDownloading(taskdata.urlPath))
                mDownloader.StartDownload(mTitle, taskdata.urlPath, taskdata.destDir);

            break;
        }
    }

    /**
     * Stops whatever the downloader is fetching. Task done flags are left as they are, so a later
     * StartDownload picks up the queue at the first unfinished task.
     */
    public void StopDownload() {
        if (mDownloader.IsDownloading()) {
            mDownloader.StopDownload();
        }
    }
}
