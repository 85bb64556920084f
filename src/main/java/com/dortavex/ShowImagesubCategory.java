package com.dortavex;

/** The gallery year screen's next step. Its content comes from no call in this code. */
public class ShowImagesubCategory extends PlainScreen {
	public ShowImagesubCategory() {
		super("Photo Gallery");
	}
}
