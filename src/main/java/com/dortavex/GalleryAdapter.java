/*
 * Shows one image per URL from GalleryConfig's shared static list, and downloads each bitmap
 * synchronously whenever a cell is drawn. The constructor builds a new GalleryConfig, which
 * refills that list, so the count and items follow pagermainactivity.Imageurl at that moment.
 */
package com.dortavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GalleryAdapter extends BaseAdapter {

	private Context context;
	TextView txtTitle;
	ImageView imageItem;
	int galleryItem;

	private GalleryConfig galleryConfig;

	public GalleryAdapter(Context context) {
		this.context = context;
		System.out.println("galleryConfig111111="+galleryConfig);
		galleryConfig = new GalleryConfig();
		System.out.println("galleryConfig="+galleryConfig);
		
	}

	@Override
	public int getCount() {

		return galleryConfig.getGallery_list().size();
	}

	@Override
	public Object getItem(int position) {
		return galleryConfig.getGallery_list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only new views get the 220x220 pixel size, centre crop and 8 px padding; recycled views
		// already carry them.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(220, 220));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		} else {
			imageView = (ImageView) convertView;
		}

		// Nothing is cached, so a cell scrolled back into view downloads its image again.
		imageView.setImageBitmap(getBitmapFromURL(galleryConfig.getGallery_list().get(position)));
		return imageView;
	}
	
	
	   public static Bitmap getBitmapFromURL(String src) {
	    	// getView calls this on the main thread, so network I/O is allowed there
	    	StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	    	try {
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        Bitmap myBitmap = BitmapFactory.decodeStream(input);
		        return myBitmap;
		    } catch (Exception e) {
		        return null;
		    }
	    }
}
