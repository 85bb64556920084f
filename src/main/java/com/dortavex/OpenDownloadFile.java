/*
 * Opens the file at the path it is given in a viewer app, taking the MIME type from the file
 * name's extension. When no app can take the intent, a toast is shown instead of an exception.
 */
package com.dortavex;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded file in whichever app views its type, the type taken from the file's
 * extension.
 */
public class OpenDownloadFile {

	public OpenDownloadFile(Context context, File url) {
		String name = url.getName();
		String type = null;
		// For "notes.final.PDF", this finds the last dot, so the extension looked up is "pdf".
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					name.substring(dot + 1).toLowerCase());
		}
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(url), type);
		// NEW_TASK lets the view start from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "No application found to open this file.",
					Toast.LENGTH_LONG).show();
		}
	}
}
