// Stand-in for the GCM client library's com.google.android.gcm.GCMBaseIntentService: that jar is
// not served by Maven Central. Written from GCMIntentService, its one subclass: an IntentService that
// hands each push intent to the matching callback.
package com.google.android.gcm;

import java.util.Arrays;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + Arrays.toString(senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected void onDeletedMessages(Context context, int total) {
	}

	public abstract void onError(Context context, String errorId);

	/** Returning true lets the caller retry later. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	/**
	 * A registration intent goes to onRegistered / onUnregistered / onError by its extra; a
	 * "deleted_messages" notice to onDeletedMessages; any other intent is a message for onMessage.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			if (intent.getStringExtra("registration_id") != null) {
				onRegistered(this, intent.getStringExtra("registration_id"));
			} else if (intent.getStringExtra("unregistered") != null) {
				onUnregistered(this, intent.getStringExtra("unregistered"));
			} else if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {
				onRecoverableError(this, "SERVICE_NOT_AVAILABLE");
			} else {
				onError(this, intent.getStringExtra("error"));
			}
		} else if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
			String total = intent.getStringExtra("total_deleted");
			onDeletedMessages(this, total == null ? 0 : Integer.parseInt(total));
		} else {
			onMessage(this, intent);
		}
	}
}
