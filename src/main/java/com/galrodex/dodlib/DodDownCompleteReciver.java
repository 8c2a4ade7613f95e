/*
 * Holds the manager that started a download and installs the APK when the completion broadcast's
 * id matches that manager's current download.
 */
package com.galrodex.dodlib;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Installs the update once the download ApkDownloadMgr started has finished.
 */
public class DodDownCompleteReciver extends BroadcastReceiver {
	private ApkDownloadMgr mMgr;

	public DodDownCompleteReciver(ApkDownloadMgr mgr) {
		mMgr = mgr;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// The -1 default and any id of 0 or less are ignored.
		if (id > 0 && id == mMgr.GetExistDownID()) {
			mMgr.InstallApk();
		}
	}
}
