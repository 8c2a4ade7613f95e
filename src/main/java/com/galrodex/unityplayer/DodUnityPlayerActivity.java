/*
 * Makes this activity the Android host for the Unity player, and passes lifecycle, input and
 * result callbacks on to the player, to PlatformInterface and to the DodLib instance. onCreate
 * must run first: it initialises PlatformInterface, creates DodLib with the directory from
 * DodBaseContext.GetDataDir, then builds the UnityPlayer and sets it as the content view. Every
 * later callback that dereferences mUnityPlayer depends on that. Most touch, motion and key events
 * go straight into the player, but volume keys are handled here. Through IUnityPlayer, other code
 * can reach this activity and send messages into Unity.
 */
package com.galrodex.unityplayer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.galrodex.dodlib.DodLib;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.utilities.DodBaseContext;
import com.galrodex.utilities.IUnityPlayer;
import com.unity3d.player.UnityPlayer;

public class DodUnityPlayerActivity extends Activity implements IUnityPlayer
{

	/**
	 * Built when the field is initialised, before onCreate, so GetDodLib never returns null.
	 */
	protected DodLib mDodLib = new DodLib();
	protected UnityPlayer mUnityPlayer;

	/**
	 * Reapplied from onWindowFocusChanged each time the window regains focus; with the sticky
	 * flag, a swipe shows the bars only for a while before they hide again.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void HideNaviBar()
	{
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 (KITKAT), so older devices keep their
		// bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// immersive sticky fullscreen, hide navigation bar
			mUnityPlayer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public DodLib GetDodLib()
	{
		return mDodLib;
	}

	@Override
	public Activity GetGameActivity()
	{
		return this;
	}

	@Override
	public void UnitySendMessage(String objName, String func, String msg)
	{
		// Until onCreate has built the player, messages are silently dropped rather than handed to
		// Unity.
		if (mUnityPlayer != null)
			UnityPlayer.UnitySendMessage(objName, func, msg);
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		super.attachBaseContext(newBase);
		// attachBaseContext runs before onCreate, so PlatformInterface gets the context before its
		// init call.
		PlatformInterface.attachBaseContext(newBase);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{

		// ACTION_MULTIPLE events (repeated keys or character strings) never reach onKeyDown or
		// onKeyUp, so they are injected here; all other key events take normal dispatch into those
		// methods.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		PlatformInterface.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		PlatformInterface.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		PlatformInterface.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		PlatformInterface.init(this, "", savedInstanceState);
		// GetDataDir yields null unless DodBaseContext.SetUnityPlayer has already been given a
		// player.
		mDodLib.Create(DodUnityPlayerActivity.this, DodBaseContext.GetDataDir());
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Gives the player view focus so that key events are delivered to it.
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onDestroy()
	{
		// Platform and DodLib teardown come before the player is destroyed. Killing the process
		// afterwards also wipes every static field, such as those in DodBaseContext and
		// DodSdkEngine.
		Log.e("Unity", "activity on destroy " + DodLib.isFinish);
		PlatformInterface.onDestroy();
		mDodLib.Destroy();
		super.onDestroy();
		mUnityPlayer.destroy();
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys change both the voice-call and music streams, and only the music change
		// shows UI and plays a sound. Returning true keeps their key-down from Unity, although
		// onKeyUp still injects their key-up.
		AudioManager am;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
			am = (AudioManager)getSystemService(AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, 0);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			am = (AudioManager)getSystemService(AUDIO_SERVICE);
			am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, 0);
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			return true;

		default:
			return mUnityPlayer.injectEvent(event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Replaces the stored intent so that later getIntent calls see this newest one.
		setIntent(intent);
		PlatformInterface.onNewIntent(intent);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.e("Unity", "on pause is finish " + DodLib.isFinish);
		// While DodLib.isFinish is true the player is not paused, but PlatformInterface is still
		// told.
		if (!DodLib.isFinish) {
			mUnityPlayer.pause();
		}

		PlatformInterface.onPause();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// 给dodlib转发下
		mDodLib.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 给平台转发下
		PlatformInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		PlatformInterface.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		PlatformInterface.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mUnityPlayer.start();
		PlatformInterface.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mUnityPlayer.stop();
		PlatformInterface.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);

		// Only the critical running level is passed to the player; lighter trim levels go no
		// further than super.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		if (hasFocus)
			HideNaviBar();
	}
}
