/*
 * Sends an HTTP request on the DodSdkEngine background handler while a progress dialog covers the
 * game activity, then reports through a RequestCallback. Failures become string codes: -1 for an
 * empty response, -2 for a malformed URL, -3 for an I/O error and -4 for any other exception. A
 * body that does not parse as a JSON object passes on the parser's message. The dialog is created
 * and dismissed through runOnUiThread, and only one dialog reference is kept, so overlapping
 * requests share it.
 */
package com.galrodex.utilities;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.galrodex.utils.DodSdkEngine;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

/**
 * Web 请求辅助类
 */
public class DodRequest
{
	private static DodProgressDialog mProgressDialog;

	private static void hideProgressDialog() {
		final Activity currAct = DodBaseContext.GetGameActivity();
		if (currAct == null) {
			return ;
		}
		currAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				}
			}
		});
	}

	public static void request(final String url, final List<Pair<String, String>> listParams, final int timeoutSec, final RequestCallback cb)
	{
		showProgressDialog();
		// post throws a RuntimeException when DodSdkEngine.start has not run, and that exception
		// reaches this caller.
		DodSdkEngine.post(new Runnable()
		{
			@Override
			public void run()
			{
				String result = "";
				try
				{
					result = DodHttpConnection.connect(url, listParams, timeoutSec);

					if (TextUtils.isEmpty(result))
					{
						hideProgressDialog();
						cb.onFail("-1");
						return;
					}
				}
				catch (MalformedURLException e)
				{
					hideProgressDialog();
					e.printStackTrace();
					cb.onFail("-2");
					return;
				}
				catch (IOException e)
				{
					hideProgressDialog();
					e.printStackTrace();
					cb.onFail("-3");
					return;
				}
				catch (Exception e)
				{
					hideProgressDialog();
					e.printStackTrace();
					cb.onFail("-4");
					return;
				}
				// Dismissal happens before parsing, so the dialog goes away whether or not the
				// JSON is valid.
				hideProgressDialog();

				try
				{
					JSONObject jo = new JSONObject(result);
					// onSuccess and onFail both run on the background handler thread, not the UI
					// thread.
					cb.onSuccess(jo);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					cb.onFail(e.getMessage());
				}
			}
		});
	}

	public static void request(String url, List<Pair<String, String>> listParams, RequestCallback callback)
	{
		// This overload passes a timeoutSec of 8.
		request(url, listParams, 8, callback);
	}

	private static void showProgressDialog()
	{
		// Queues dismissal of any dialog left from an earlier request. Since both runnables go
		// through the same UI queue, the old dialog is dismissed before the reference is replaced.
		hideProgressDialog();
		final Activity currAct = DodBaseContext.GetGameActivity();
		if (currAct == null) {
			Log.e("Unity", "SDK showProgressDialog faield, no game activity found ");
			return ;
		}
		currAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mProgressDialog = null;
				try {
					mProgressDialog = new DodProgressDialog(currAct);
					mProgressDialog.setCanceledOnTouchOutside(false);
					mProgressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
