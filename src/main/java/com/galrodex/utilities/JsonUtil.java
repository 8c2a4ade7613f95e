/*
 * Reads one field from a JSONObject and turns any failure (a missing key, a wrong type or a null
 * object) into 0, an empty string or null instead of throwing. The values use org.json's coercion,
 * so the string "42" still reads as 42 through GetLong.
 */
package com.galrodex.utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil
{
	public static long GetLong(JSONObject json, String NamePath)
	{
		try
		{
			return json.getLong(NamePath);
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static String GetString(JSONObject json, String NamePath)
	{
		try
		{
			return json.getString(NamePath);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	public static JSONArray GetArray(JSONObject json, String NamePath)
	{
		try
		{
			return json.getJSONArray(NamePath);
		}
		catch (Exception e)
		{
			return null;
		}
	}

}
