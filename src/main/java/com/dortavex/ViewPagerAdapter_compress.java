/*
 * Feeds a ViewPager one page per entry of a list of image URLs, fetching each image at full size
 * when its page is created. instantiateItem inflates the full-screen layout, downloads the bitmap
 * on the calling thread through getBitmapFromURL, sets it on the page's TouchImageView and adds
 * the page, and destroyItem removes it. The constructor also creates a FileCache for the activity
 * and keeps it in fileCache.
 */
package com.dortavex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * @Description This class is setting the Fullscreen image in ViewPager.
 */

public class ViewPagerAdapter_compress extends PagerAdapter {

	// Declare Variables
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;

	private Activity _activity;

	public ViewPagerAdapter_compress(Activity activity,
			ArrayList<String> _imagePaths) {
		System.out
				.println("inside ViewPagerAdapterrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");

		this._activity = activity;

		this._imagePaths = _imagePaths;
		fileCache = new FileCache(activity);
	}

	@Override
	public int getCount() {
		// Return the total of number of ViewPager items.
		for (int i = 0; i < _imagePaths.size(); i++) {

		}
		return this._imagePaths.size();
	}

	/**
	 * The root view returned by instantiateItem doubles as the page key, so identity comparison is
	 * enough.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Return true if view being displayed .
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		System.out.println("inside instantiateItem");

		inflater = (LayoutInflater) _activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Declare Layout XML file to return element in ViewPager
		View itemView = inflater.inflate(R.layout.layout_fullscreen_image,
				container, false);

		// Locate images in ViewPager XML file

		TouchImageView imgDisplay = (TouchImageView) itemView
				.findViewById(R.id.imgDisplay);

		BitmapFactory.Options options = new BitmapFactory.Options();

		// The download blocks until it finishes or times out; a null from a failure is set on the
		// view as it is.
		Bitmap bitmap = getBitmapFromURL((String) _imagePaths.get(position));
		System.out.println("_imagePaths.get(position)="
				+ (String) _imagePaths.get(position));
		imgDisplay.setImageBitmap(bitmap);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * Casting to RelativeLayout assumes the layout's root is one; otherwise removal throws
	 * ClassCastException.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the page view from ViewPager
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	public static Bitmap getBitmapFromURL(String src) {

		// Allows every operation on the calling thread from API 10 up, so network access from the
		// UI thread is not rejected; the policy remains set after this call.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		try {
			System.out.println("inside image adapter getBitmapFromURL");
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.connect();
			InputStream input = connection.getInputStream();
			// decodeStream decodes at full size and returns null when the data is not an image.
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (Exception e) {
			System.out.println("exception in bitmap=" + e);
			return null;
		}

	}

	FileCache fileCache;

	@Override
	public Parcelable saveState() {
		return null;
	}

}
