/*
 * Requests one or more Android runtime permissions through XXPermissions and does nothing when
 * they are granted. When a denial arrives with quick set, the app's permission settings page is
 * opened instead. Any exception thrown while building or starting the request is printed and
 * swallowed, so callers get no sign of failure.
 */
package com.galrodex.utils;

import android.app.Activity;

import com.galrodex.permissions.OnPermission;
import com.galrodex.permissions.XXPermissions;

import java.util.List;

public class XXPermissionHelper
{
	/**
	 * 申请Android 权限
	 */
	public static void RequestPermission(final Activity activity,
			String type)
	{
		try
		{
			// The activity is captured as final so the callback can open settings later. A denial
			// without quick set does nothing further.
			XXPermissions.with(activity).permission(type).request(new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {}

				@Override
				public void noPermission(List<String> denied, boolean quick) {
					if (quick)
					{
						// 被永久拒绝时跳转到权限设置页
						XXPermissions.gotoPermissionSettings(activity);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 申请Android 权限
	 */
	public static void RequestPermission(final Activity activity,
			String[] types)
	{
		try
		{
			// Passes the whole array, so all the permissions are asked for in one request and
			// share a single callback.
			XXPermissions.with(activity).permission(types).request(new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {
				}

				@Override
				public void noPermission(List<String> denied, boolean quick) {
					if (quick)
					{
						// 被永久拒绝时跳转到权限设置页
						XXPermissions.gotoPermissionSettings(activity);
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
