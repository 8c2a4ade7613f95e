package com.galrodex.utilities;

import org.json.JSONObject;

/**
 * Result of a DodRequest; the game's scripts hand it in.
 */
public interface RequestCallback
{
	/**
	 * Receives the response body already parsed as a JSON object.
	 */
	void onSuccess(JSONObject jo);

	void onFail(String msg);
}
