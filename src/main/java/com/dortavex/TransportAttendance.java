package com.dortavex;

/** The admin's "BusAttendenc" tile. Its content comes from no call in this code. */
public class TransportAttendance extends PlainScreen {
	public TransportAttendance() {
		super("BusAttendenc");
	}
}
