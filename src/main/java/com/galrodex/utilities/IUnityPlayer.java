package com.galrodex.utilities;

import android.app.Activity;

/**
 * What the bridge needs of the activity that hosts the Unity player.
 */
public interface IUnityPlayer
{
	Activity GetGameActivity();

	/**
	 * Delivers msg to method func on the Unity object objName.
	 */
	void UnitySendMessage(String objName, String func, String msg);
}
