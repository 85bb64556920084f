package com.dortavex;

/** The "AssignmentMark" tile of a parent or student. Its content comes from no call in this code. */
public class Assignment extends PlainScreen {
	public Assignment() {
		super("AssignmentMark");
	}
}
