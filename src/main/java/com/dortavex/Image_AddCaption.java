package com.dortavex;

/** The camera and gallery buttons of the homework screen. Its content comes from no call in this code. */
public class Image_AddCaption extends PlainScreen {
	public Image_AddCaption() {
		super("Homework");
	}
}
