package com.dortavex;

/** The "Photo Gallery" tile of school 48 and the gallery year screen. Its content comes from no call in this code. */
public class ShowImagecategory extends PlainScreen {
	public ShowImagecategory() {
		super("Photo Gallery");
	}
}
