package com.dortavex;

/** The parent's "ParentBusAttendence" tile. Its content comes from no call in this code. */
public class Parent_TransportAttendance extends PlainScreen {
	public Parent_TransportAttendance() {
		super("ParentBusAttendence");
	}
}
