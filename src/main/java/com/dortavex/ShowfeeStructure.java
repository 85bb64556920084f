package com.dortavex;

import java.util.ArrayList;
import java.util.HashMap;

/** The "FeeStructure" tile: the fee structure rows kept on the device for the class. */
public class ShowfeeStructure extends PlainScreen {

	public static String StdCLASS;

	public ShowfeeStructure() {
		super("FeeStructure");
	}

	@Override
	ArrayList<HashMap<String, String>> rows() {
		StdCLASS = own("STDclass", "ClassName");
		return new FeeStructureDataBaseManager(getApplicationContext()).selectfeest();
	}
}
