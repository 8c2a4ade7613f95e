/*
 * Stores a context, a path and a MIME type. On scan, it passes the single file to
 * MediaScannerConnection with no completion callback.
 */
package com.galrodex.dodlib;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to scan one file.
 */
public class MediaScannerWrapper {
	private Context mContext;
	private String mPath;
	private String mMimeType;

	public MediaScannerWrapper(Context ctx, String path, String mimeType) {
		mContext = ctx;
		mPath = path;
		mMimeType = mimeType;
	}

	public void scan() {
		MediaScannerConnection.scanFile(mContext, new String[]{mPath}, new String[]{mMimeType}, null);
	}
}
