package com.dortavex;

/** The "Alerts" tile and the Alert notification. Its content comes from no call in this code. */
public class ShowAlert extends PlainScreen {
	public ShowAlert() {
		super("Alerts");
	}
}
