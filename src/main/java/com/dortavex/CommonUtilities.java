package com.dortavex;

import android.content.Context;
import android.content.Intent;

/**
 * Passes GCM status texts to the screens as a broadcast; IndexPage's receiver reads the
 * "message" extra.
 */
public final class CommonUtilities {

	static final String DISPLAY_MESSAGE_ACTION = "com.dortavex.DISPLAY_MESSAGE";

	static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
