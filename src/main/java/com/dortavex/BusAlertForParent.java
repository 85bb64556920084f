package com.dortavex;

/** The "Bus Alerts" tile of a parent, student or teacher. Its content comes from no call in this code. */
public class BusAlertForParent extends PlainScreen {
	public BusAlertForParent() {
		super("Bus Alerts");
	}
}
