package com.galrodex.dodlib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Asks the media scanner to scan one file.
 */
public class MediaScannerWrapper implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection mConnection;
	private String mPath;
	private String mMimeType;

	public MediaScannerWrapper(Context ctx, String path, String mimeType) {
		mPath = path;
		mMimeType = mimeType;
		mConnection = new MediaScannerConnection(ctx, this);
	}

	public void scan() {
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		mConnection.scanFile(mPath, mMimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i("galrodex", "media scanned: " + path + " " + uri);
		mConnection.disconnect();
	}
}
