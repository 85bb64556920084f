package com.dortavex;

/** The "Bus Alerts" tile of an admin and the TransportAlert notification. Its content comes from no call in this code. */
public class BusAlert extends PlainScreen {
	public BusAlert() {
		super("Bus Alerts");
	}
}
