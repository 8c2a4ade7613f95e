package com.galrodex.dodlib;

import android.app.Activity;

/**
 * Base of the managers DodLib creates, starts and destroys together.
 */
public abstract class DodLibBaseMgr {
	/**
	 * Succeeds by default; a subclass can return false to fail creation.
	 */
	public boolean Create(Activity activity) {
		return true;
	}

	public void Destroy() {
	}
}
