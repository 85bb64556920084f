/*
 * Holds the gallery's image URLs in a static list shared by every instance and by the static
 * getter. Each construction replaces that list with the entries of pagermainactivity.Imageurl in
 * order, so creating one resets what all readers see.
 */
package com.dortavex;

import android.content.Context;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class GalleryConfig {

	private Context _context;
	private static ArrayList<String> gallery_list;

	public static ArrayList<String> getGallery_list() {
		return gallery_list;
	}

	public void  setGallery_list(ArrayList<String> gallery_list) {
		GalleryConfig.gallery_list = gallery_list;
	}

	private static String URL;
	private static String SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	static SoapObject soapObject;

	public GalleryConfig() {

		System.out.println("insode gallery config");

		
		gallery_list = new ArrayList<String>();
		// Counts added entries; with an empty Imageurl array the loop never runs and the list
		// stays empty.
		int b=0;
		
		// Adds every image URL once; the index wraps to the start but b stops the loop after one pass
		for (int i = 0; i < pagermainactivity.Imageurl.length; i++) 
		{
				gallery_list.add(pagermainactivity.Imageurl[i]);

				if (pagermainactivity.Imageurl.length-1 == i) 
				{
					i=-1;
				}
				
				b=b+1;
				
				if(b==pagermainactivity.Imageurl.length)
					break;
				
		}
		
		
	}
	static	String[] imageFullpath;
	static	String[] imageId;
	static	String[] imagesub;	

}
