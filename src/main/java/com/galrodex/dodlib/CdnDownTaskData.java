/*
 * Plain holder of a file's URL, destination directory and expected size, plus a done flag that
 * starts as false.
 */
package com.galrodex.dodlib;

/**
 * One file CdnDownMgr downloads.
 */
public class CdnDownTaskData {
	public String urlPath;
	public String destDir;
	public int fileSize;
	public boolean isDone = false;

	public CdnDownTaskData(String urlPath, String destDir, int fileSize) {
		this.urlPath = urlPath;
		this.destDir = destDir;
		this.fileSize = fileSize;
	}
}
