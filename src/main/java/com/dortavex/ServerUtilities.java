/*
 * Builds a URL-encoded form from an ordered map and posts it to SERVER_URL. register sends the id
 * with the member's details, and unregister sends the id with unregister=true. post throws on any
 * reply other than 200. Both callers catch that and only log it, so a failed call does not reach
 * the caller.
 */
package com.dortavex;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the school's registration server about this device's GCM id: register with the
 * member's name, email and student code, unregister with the id alone. Both post a form to the
 * server URL that Home checks before starting.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";
	static final String SERVER_URL = "http://203.0.113.10:906/registernew.php";

	static void register(Context context, String name, String email,
			String studentCode, String regId) {
		// LinkedHashMap keeps insertion order, so the form fields go out in the order they are
		// put.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		params.put("StudentCode", studentCode);
		try {
			post(SERVER_URL, params);
		} catch (IOException e) {
			Log.e(TAG, "Failed to register: " + e);
		}
	}

	static void unregister(Context context, String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("unregister", "true");
		try {
			post(SERVER_URL, params);
		} catch (IOException e) {
			Log.e(TAG, "Failed to unregister: " + e);
		}
	}

	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		StringBuilder body = new StringBuilder();
		// For {regId=x1, unregister=true}, this builds "regId=x1&unregister=true". A null value is
		// sent as the text "null", and spaces encode as "+".
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(param.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The body length is fixed from the encoded byte count, so the request is streamed
			// without chunking.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// Disconnecting in finally closes the connection whether the post succeeds or throws.
			conn.disconnect();
		}
	}
}
