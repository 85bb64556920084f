package com.dortavex;

/** The "Assignment" tile and the Assignment notification. Its content comes from no call in this code. */
public class Assignment_PREVIOUS extends PlainScreen {
	public Assignment_PREVIOUS() {
		super("Assignment");
	}
}
