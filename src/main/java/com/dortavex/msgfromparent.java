package com.dortavex;

import java.util.ArrayList;
import java.util.HashMap;

/** The "Message from Parent" tile: the parents' messages kept on the device for this user. */
public class msgfromparent extends PlainScreen {

	public static String name;

	public msgfromparent() {
		super("Message from Parent");
	}

	@Override
	ArrayList<HashMap<String, String>> rows() {
		name = Home.sp1.getString("usrname", null);
		return new messagefromparentDataManager(getApplicationContext()).selectmsgfromparent();
	}
}
