package com.galrodex.download;

/**
 * State of one DownloadManager job.
 */
public class DownloadStateData
{
    public int status;
    public int reason;
    /**
     * Sizes are int byte counts, so values beyond about 2 GB do not fit.
     */
    public int downloadedSize;
    public int totalSize;
    public String localFilePath;
}
