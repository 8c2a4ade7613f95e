/*
 * Checks and requests runtime permissions for the activity passed to Create, which must run before
 * any check. Known permission names are gathered by reflection from the platform's permission
 * constants, and a name outside that set is reported as granted. The toast text from the latest
 * IsPermissionGranted call is kept and shown again when the matching request result reports a
 * denial.
 */
package com.galrodex.dodlib;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class DodPermission extends DodLibBaseMgr {
	/**
	 * Tags requests from IsPermissionGranted so onRequestPermissionsResult ignores all other
	 * results, including the microphone request sent with code 0.
	 */
	private final int DOD_PERMISSIONS_REQUEST_CODE = 451365;
	private final Set<String> mPermissions;
	private Activity mActivity;
	private String mToastDesc;
	public DodPermission() {
		mPermissions = new HashSet<>();
	}

	private void initializePermissionsMap() {
		// The fields are static, so the argument to get is ignored.
		Field[] fields = Manifest.permission.class.getFields();
		for (Field field : fields) {
			String name = null;
			try {
				name = (String) field.get("");
			} catch (IllegalAccessException e) {
				// Ignored
			}
			mPermissions.add(name);
		}
	}


	public boolean CheckAndRequestMicroPhonePermission() {
		Activity activity = mActivity;
		boolean isOk =
			ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		if (!isOk) {
			ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
			ActivityCompat.requestPermissions(activity,
											  new String[]{Manifest.permission.RECORD_AUDIO}, 0);
		}
		return isOk;
	}

	@Override
	public boolean Create(Activity activity) {
		mActivity = activity;
		initializePermissionsMap();
		return true;
	}

	/**
	 * Returns true below API 23 and false without an activity. While a known permission is missing
	 * it returns false, after either starting a request or showing the toast when a rationale is
	 * due.
	 */
	public boolean IsPermissionGranted(String name, String toastDesc) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Runtime permissions not available; every permission is granted at install time
			return true;
		}
		if (null == mActivity) {
			return false;
		}
		mToastDesc = toastDesc;
		boolean isNOK = ContextCompat.checkSelfPermission(
			mActivity, name) != PackageManager.PERMISSION_GRANTED &&
			mPermissions.contains(name);

		// Request the permission, or show the toast when a rationale should be shown
		if (isNOK) {
			boolean should = ActivityCompat.shouldShowRequestPermissionRationale(
				mActivity, name);
			if (!should) {
				// Individual permission request, so pass request code greater than 0
				ActivityCompat.requestPermissions(
					mActivity,
					new String[]{name}, DOD_PERMISSIONS_REQUEST_CODE);
			} else {
				Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
			}
			return false;
		}
		return true;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != DOD_PERMISSIONS_REQUEST_CODE) {
			return;
		}
		// An empty result array means the request was interrupted, and it is treated like a
		// denial.
		if (grantResults.length == 0) {
			Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
			return;
		}

		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			int result = grantResults[i];
			if (result != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(mActivity, mToastDesc, Toast.LENGTH_LONG).show();
			}
		}
	}
}
