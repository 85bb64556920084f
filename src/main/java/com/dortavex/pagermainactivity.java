package com.dortavex;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

/**
 * The gallery notification's screen: the images at Imageurl, one full screen page each, through
 * GalleryConfig and ViewPagerAdapter. Nothing in this code fills Imageurl.
 */
public class pagermainactivity extends Activity {

	/** The addresses of the images shown; GalleryConfig reads them. */
	public static String[] Imageurl = new String[0];

	ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		viewPager = new ViewPager(this);
		setContentView(viewPager);
		new GalleryConfig();
		viewPager.setAdapter(new ViewPagerAdapter(this, GalleryConfig.getGallery_list()));
	}
}
