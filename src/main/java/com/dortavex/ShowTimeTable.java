package com.dortavex;

/** The "Time-Table" tile of a parent, student or teacher. Its content comes from no call in this code. */
public class ShowTimeTable extends PlainScreen {
	public ShowTimeTable() {
		super("Time-Table");
	}
}
