package com.dortavex;

import java.util.ArrayList;
import java.util.HashMap;

/** The progress alerts a class teacher sent, as kept on the device. */
public class ShowProgAlertForFaculty extends PlainScreen {

	public static String StudentCode;

	public ShowProgAlertForFaculty() {
		super("Progress Alert");
	}

	@Override
	ArrayList<HashMap<String, String>> rows() {
		StudentCode = Home.sp1.getString("StudentCode", null);
		return new ProgAlertForFacultyDataManager(getApplicationContext()).selectPROGESSFACULTYMSG();
	}
}
