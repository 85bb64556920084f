package com.dortavex;

/** The parent's "Message To School" tile. Its content comes from no call in this code. */
public class ShowMsgToSchToParentIndex extends PlainScreen {
	public ShowMsgToSchToParentIndex() {
		super("Message To School");
	}
}
