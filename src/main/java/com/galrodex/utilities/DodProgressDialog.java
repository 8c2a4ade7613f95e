package com.galrodex.utilities;

import android.app.Dialog;
import android.content.Context;

import com.galrodex.androidbase.R;

/**
 * Waiting dialog shown while a DodRequest runs.
 */
public class DodProgressDialog extends Dialog
{
	public DodProgressDialog(Context context)
	{
		super(context, R.style.DodLibCustomDialog);
		// Style and layout come from R of com.galrodex.androidbase.
		setContentView(R.layout.dodlib_waiting_progress);
	}
}
