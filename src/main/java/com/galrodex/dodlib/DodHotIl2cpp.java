/*
 * Decides at startup whether a downloaded native game library in the data directory should replace
 * the built-in one, then hands the chosen file to native code. Create compares the asset timestamp
 * packed in the APK with the copy under the data directory. A mismatch deletes the downloaded
 * library, the metadata and the patch markers, and skips patching. When the timestamps match and
 * both downloaded files exist, the root.bytes versions decide whether to re-copy the library into
 * app-private storage before HotPatchIl2cpp is called.
 */
package com.galrodex.dodlib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class DodHotIl2cpp extends DodLibBaseMgr {
	/**
	 * Base directory holding StreamingAssets/ab; every patch input path is built from it.
	 */
	private String mDataDir;
	public DodHotIl2cpp(String project) {
		mDataDir = project;
	}
	/**
	 * Overwrites dst with src through a 1 KB buffer; try-with-resources closes both streams even
	 * when a write throws, and it needs API 19.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void copy(File src, File dst) throws IOException {
		try (InputStream in = new FileInputStream(src)) {
			try(OutputStream out = new FileOutputStream(dst)) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
		}
	}

	/**
	 * Returns the "ver" string of the JSON file at path, or an empty string when the file is
	 * absent, unreadable or lacks the key, so two missing files compare as equal.
	 */
	private String readVerFromRoot(String path) {
		try {
			File file = new File(path);
			String ver = "";
			if (file.exists()) {
				String s = DodLibUtil.ReadText(new FileInputStream(file));
				JSONObject root = new JSONObject(s);
				ver = root.getString("ver");
			}
			return ver;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean Create(Activity activity) {
		System.loadLibrary("main");
		System.loadLibrary("unity");
		System.loadLibrary("dod_hot_il2cpp");
		Log.e("Unity", "cur archi abi is " + GetArchAbi());
		String abiSuffix = "_libil2cpp.so";
		String LibName = GetArchAbi()+ abiSuffix;
		String GlobalMetadataBuildPath = mDataDir + "/StreamingAssets/ab/global-metadata.dat";
		String SoPathInAsset = mDataDir + "/StreamingAssets/ab/" + LibName;
		File sdLibFile = new File(SoPathInAsset);
		String AssetTimePathInAsset = mDataDir + "/StreamingAssets/ab/asset_time.bytes";
		String rootPath = mDataDir + "/StreamingAssets/ab/root.bytes";
		//补丁的路径
		Context context = activity.getApplicationContext();
		String patchInternalRootPath = context.getFilesDir().getPath() + "/";
		String patchMetadataPath = mDataDir + "/StreamingAssets/ab/patch-global-metadata.dat";

		String patchSoPathInternal = patchInternalRootPath + "libil2cpp.so";
		String patchRootPathInternal = patchInternalRootPath + "root.bytes";

		File metaFile = new File(GlobalMetadataBuildPath);
		String versionAssets = "";
		String versionSD = "";
		try {
			versionAssets = DodLibUtil.ReadText(activity.getResources().getAssets().open("ab/asset_time.bytes"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			File file1 = new File(AssetTimePathInAsset);
			versionSD = DodLibUtil.ReadText(new FileInputStream(file1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Two failed reads both yield an empty string and count as a match. Any difference means
		// the APK was replaced, so stale downloads are removed and the built-in library is used
		// this run.
		if (!versionAssets.equals(versionSD)) {
			try {
				sdLibFile.delete();
				metaFile.delete();
				File patchMetadataFile = new File(patchMetadataPath);
				patchMetadataFile.delete();
				File patchRootFile = new File(patchRootPathInternal);
				patchRootFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		// Internal root.bytes records the version of the last copy; for example, data-dir ver 5
		// against internal ver 4, or a missing internal file, triggers a fresh copy.
		if (sdLibFile.exists() && metaFile.exists()) {
			String innerVer = readVerFromRoot(rootPath);
			String patchVer = readVerFromRoot(patchRootPathInternal);
			Log.e("Unity", innerVer + " " + patchVer);

			if (!innerVer.equals(patchVer)) {
				try {
					Log.e("Unity", "start patch so");
					File patchSoPath = new File(patchSoPathInternal);
					copy(sdLibFile, patchSoPath);

					File sdRootPath = new File(rootPath);
					File patchRootPath = new File(patchRootPathInternal);
					copy(sdRootPath, patchRootPath);

					File srcMetaData = new File(GlobalMetadataBuildPath);
					File srcMetaDataPatch = new File(patchMetadataPath);
					copy(srcMetaData, srcMetaDataPatch);
				} catch (Exception e) {
					e.printStackTrace();
					// No patch from a missing or partial copy; the next start copies again.
					new File(patchRootPathInternal).delete();
					return true;
				}
			}
			// Runs even when no copy was needed, reusing the library copied on an earlier start.
			HotPatchIl2cpp(patchSoPathInternal);
		}
		return true;
	}

	private native void HotPatchIl2cpp(String patchSoPathInternal);

	private native String GetArchAbi();

	public String getArchName() {
		return GetArchAbi();
	}
}
