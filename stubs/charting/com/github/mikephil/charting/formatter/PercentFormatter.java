// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.formatter.PercentFormatter: that
// 2.x API is not served by Maven Central. Shows a value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

	private final DecimalFormat format = new DecimalFormat("0.0");

	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
