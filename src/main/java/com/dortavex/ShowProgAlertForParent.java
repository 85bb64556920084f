package com.dortavex;

/** The "Progress Alert" tile of a parent and the TeacherAlert notification. Its content comes from no call in this code. */
public class ShowProgAlertForParent extends PlainScreen {
	public ShowProgAlertForParent() {
		super("Progress Alert");
	}
}
