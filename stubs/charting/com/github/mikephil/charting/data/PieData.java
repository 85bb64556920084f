// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.PieData: that 2.x API is not
// served by Maven Central. The slice labels (x-values), the one data set and how values are shown.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {

	private final ArrayList<String> xVals;
	private final PieDataSet dataSet;
	private PercentFormatter valueFormatter;
	private float valueTextSize = 10f;

	public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public void setValueFormatter(PercentFormatter formatter) {
		valueFormatter = formatter;
	}

	/** The value as the chart shows it: through the formatter when one is set. */
	public String getFormattedValue(float value) {
		return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value);
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}
}
