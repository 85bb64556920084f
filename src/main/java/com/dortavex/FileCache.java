/*
 * Chooses a folder for cached images, TempImages on external storage when it is mounted and
 * otherwise the app cache directory, and creates it if missing. URLs map to files inside that
 * folder, and clear empties it.
 */
package com.dortavex;

import android.content.Context;

import java.io.File;

public class FileCache {

	private File cacheDir;
	public FileCache(Context context){
		
		//Find the dir to save cached images
		System.out.println("iside FileCache1");
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
			cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"TempImages");
		
		else {
			System.out.println("iside FileCache1 else");
			 cacheDir = context.getCacheDir();
             System.out.println("iside FileCache1 else cacheDir="+cacheDir);
		}
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}
	
	public File getFile(String url){
		System.out.println("iside getFile="+url);
		//Images are identified by the hash code of their URL
		String filename=String.valueOf(url.hashCode());
		
		System.out.println("iside getFile4444444444444444444");
			// Only builds the path; the file itself may not exist yet.
			File f = new File(cacheDir, filename);
		
		System.out.println("iside f="+f);
			return f;
		
	}
	
	public void clear(){
		System.out.println("iside clear");
		
		File[] files=cacheDir.listFiles();
		
		
		
		
		// listFiles returns null when the folder is missing or unreadable, so nothing is deleted
		// then; a non-empty subfolder is not removed by delete.
		if(files==null)
			return;
		for(File f: files){
			
			f.delete();
			
			
		}
	}

}
