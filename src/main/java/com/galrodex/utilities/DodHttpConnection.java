/*
 * Form-encodes the pairs, POSTs them and returns the whole reply as UTF-8 text. I/O errors
 * propagate to the caller, including the exception getInputStream throws for a status of 400 or
 * above.
 */
package com.galrodex.utilities;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain form POST over HttpURLConnection.
 */
public class DodHttpConnection
{
	/**
	 * Posts the pairs form-encoded and returns the response body.
	 */
	public static String connect(String url, List<Pair<String, String>> params, int timeoutSec) throws IOException
	{
		StringBuilder body = new StringBuilder();
		if (params != null)
		{
			for (Pair<String, String> p : params)
			{
				// A separator goes before every pair except the first, so (a,1),(b,x y) becomes
				// a=1&b=x+y.
				if (body.length() > 0)
					body.append('&');
				// A null value is sent as an empty value. A null key makes URLEncoder throw.
				body.append(URLEncoder.encode(p.first, "UTF-8")).append('=').append(URLEncoder.encode(p.second == null ? "" : p.second, "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			// Converts seconds to milliseconds for both limits. A value of 0 waits without limit.
			conn.setConnectTimeout(timeoutSec * 1000);
			conn.setReadTimeout(timeoutSec * 1000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(body.toString().getBytes("UTF-8"));
			}
			try (InputStream is = conn.getInputStream())
			{
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1)
					bos.write(buf, 0, len);
				return bos.toString("UTF-8");
			}
		}
		finally
		{
			// Releases the connection whether the reply was read or an exception escaped.
			conn.disconnect();
		}
	}
}
