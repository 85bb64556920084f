package com.dortavex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Started by Splashscreen when online. It would compare the installed version with the store's;
 * no store is reachable from this app, so no newer version is known and the start goes on to
 * Home, as Splashscreen's offline branch does. It may be started off the main thread, so
 * onPreExecute shows nothing.
 */
public class ForceUpdateAsync extends AsyncTask<String, String, String> {

	private String currentVersion;
	private Context context;

	public ForceUpdateAsync(String currentVersion, Context context) {
		this.currentVersion = currentVersion;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// no newer version known: the latest is the installed one
		return currentVersion;
	}

	@Override
	protected void onPostExecute(String latestVersion) {
		super.onPostExecute(latestVersion);
		Intent in = new Intent(context, Home.class);
		context.startActivity(in);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
