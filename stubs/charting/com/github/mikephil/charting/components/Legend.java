// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.Legend: that 2.x API is
// not served by Maven Central. The PieChart draws one legend row per slice in this text size.
package com.github.mikephil.charting.components;

public class Legend {

	private float textSize = 10f;

	/** In dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}
}
