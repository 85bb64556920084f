package com.dortavex;

/** The "Photo Gallery" tile of school 3. Its content comes from no call in this code. */
public class ShowImageGalleryWings extends PlainScreen {
	public ShowImageGalleryWings() {
		super("Photo Gallery");
	}
}
