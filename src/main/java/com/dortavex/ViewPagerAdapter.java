/*
 * Feeds a ViewPager one page per entry of a list of image URLs. instantiateItem inflates the
 * full-screen layout, downloads the bitmap for that position on the calling thread through
 * getBitmapFromURL, shows it and attaches the page, and destroyItem detaches it. getBitmap is a
 * second loader that reads a FileCache file first, downloads into that file on a miss, and decodes
 * it at reduced size through decodeFile.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 
 * @Description This class is setting the Fullscreen image in ViewPager.
 */

public class ViewPagerAdapter extends PagerAdapter {

	// Declare Variables
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;

	private Activity _activity;

	public ViewPagerAdapter(Activity activity, ArrayList<String> _imagePaths) {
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
	 * Each page's key object is the root view returned by instantiateItem, so an identity check is
	 * enough to match them.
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

		// A failed download gives null, which is passed to the image view unchanged.
		Bitmap bitmap = getBitmapFromURL((String) _imagePaths.get(position));
		System.out.println("_imagePaths.get(position)="
				+ (String) _imagePaths.get(position));
		imgDisplay.setImageBitmap(bitmap);

		((ViewPager) container).addView(itemView);

		return itemView;
	}

	/**
	 * The cast requires the inflated layout's root to be a RelativeLayout; any other root throws
	 * ClassCastException here.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Remove the page view from ViewPager
		((ViewPager) container).removeView((RelativeLayout) object);

	}

	public static Bitmap getBitmapFromURL(String src) {

		// Swaps the calling thread's StrictMode policy for one that allows everything, so a
		// blocking download started on the UI thread is not rejected; the relaxed policy stays on
		// that thread afterwards.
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
			// 30-second limits, as getBitmap has; a timeout throws into the catch and returns null.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap myBitmap = BitmapFactory.decodeStream(input);
			return myBitmap;
		} catch (Exception e) {
			System.out.println("exception in bitmap=" + e);
			return null;
		}

	}

	FileCache fileCache;

	private Bitmap getBitmap(String url) {
		System.out.println("inside getBitmap");
		File f = fileCache.getFile(url);
		System.out.println("url" + url);
		// from SD cache
		Bitmap b = decodeFile(f);
		// decodeFile gives null when the cache file is missing, so the first request for a URL
		// falls through to the network.
		if (b != null) {

			return b;
		}

		// from web
		try {
			Bitmap bitmap = null;
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(f);
			// CopyStream swallows read and write errors, so decoding the file afterwards is what
			// shows whether a usable image arrived.
			Utils.CopyStream(is, os);
			os.close();
			bitmap = decodeFile(f);
			System.out.println("bitmap=" + bitmap);
			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	// decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f) {

		try {
			System.out.println("inside decodeFile");
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decoding only fills outWidth and outHeight and
			// allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(f), null, o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 80;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves both sides while each half stays at least 80. For a 1000x600 image this gives
			// 500x300, then 250x150, and stops because 75 is under 80, so scale is 4.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeStream(new FileInputStream(f), null, o2);
		} catch (FileNotFoundException e) {
		}
		// Reached only when a file cannot be opened.
		return null;
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager saves no adapter state to restore later.
		return null;
	}

}
