// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.utils.ColorTemplate: that 2.x API
// is not served by Maven Central. A set of slice colours that are easy to tell apart.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

	public static final int[] COLORFUL_COLORS = {
			0xFFD32F2F, // red
			0xFFF57C00, // orange
			0xFFFBC02D, // yellow
			0xFF388E3C, // green
			0xFF1976D2, // blue
	};
}
