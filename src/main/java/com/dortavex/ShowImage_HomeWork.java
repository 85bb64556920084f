/*
 * Reads the file path from the "imagepath" extra and shows the decoded bitmap full screen in a
 * TouchImageView, so the image can be pinch-zoomed.
 */
package com.dortavex;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** Shows a downloaded homework image, the file at its "imagepath" extra, full screen. */
public class ShowImage_HomeWork extends Activity {

	TouchImageView imgDisplay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_fullscreen_image);
		imgDisplay = (TouchImageView) findViewById(R.id.imgDisplay);
		String imagepath = getIntent().getStringExtra("imagepath");
		System.out.println("imagepath=" + imagepath);
		// decodeFile returns null for a missing or undecodable file, and the view then shows
		// nothing.
		imgDisplay.setImageBitmap(BitmapFactory.decodeFile(imagepath));
	}
}
