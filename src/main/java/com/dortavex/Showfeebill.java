package com.dortavex;

/**
 * The "FeeDue" tile of school 70: the fee due screen Showfeebill_smsproject. StudentRollno is the
 * roll number that screen shows, read by both fee bill data managers.
 */
public class Showfeebill extends Showfeebill_smsproject {
	public static String StudentRollno;
}
