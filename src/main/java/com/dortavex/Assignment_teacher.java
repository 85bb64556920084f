package com.dortavex;

/** The "AssignmentMark" tile of a teacher. Its content comes from no call in this code. */
public class Assignment_teacher extends PlainScreen {
	public Assignment_teacher() {
		super("AssignmentMark");
	}
}
