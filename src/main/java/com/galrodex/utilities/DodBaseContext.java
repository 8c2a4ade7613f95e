/*
 * Holds static references to the current IUnityPlayer, its activity and the application context,
 * so code without an activity handle can reach them. SetUnityPlayer is the only writer: a player
 * fills all three, and null clears all three. Until it is called, every getter returns null and
 * UnitySendMessage does nothing.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.content.Context;

import java.io.File;

public class DodBaseContext
{
	private static Activity mGameActivity;
	private static Context mApplicationContext;
	private static IUnityPlayer mUnityPlayer;

	public static Context GetApplicationContext()
	{
		return mApplicationContext;
	}

	public static String GetDataDir()
	{
		if (mGameActivity == null)
			return null;
		// getExternalFilesDir returns null when shared storage is unavailable, and then the caller
		// gets null as well.
		File file = mGameActivity.getExternalFilesDir(null);
		if (file != null) {
			return file.getAbsolutePath();
		} else {
			return null;
		}
	}

	public static Activity GetGameActivity()
	{
		return mGameActivity;
	}

	public static void SetUnityPlayer(IUnityPlayer player)
	{
		mUnityPlayer = player;
		if (mUnityPlayer != null) {
			mGameActivity = mUnityPlayer.GetGameActivity();
			mApplicationContext = mGameActivity.getApplicationContext();
		} else {
			mGameActivity = null;
			mApplicationContext = null;
		}
	}

	public static void UnitySendMessage(String objName, String funcName, String msg)
	{
		if (mUnityPlayer != null)
			mUnityPlayer.UnitySendMessage(objName, funcName, msg);
	}

}
