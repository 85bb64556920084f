package com.dortavex;

/** The "Calendar" tile. Its content comes from no call in this code. */
public class ShowCalender extends PlainScreen {
	public ShowCalender() {
		super("Calendar");
	}
}
