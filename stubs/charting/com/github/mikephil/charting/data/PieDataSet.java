// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.PieDataSet: that 2.x API is
// not served by Maven Central. The slices' values and colours. It keeps the caller's list itself,
// as ShowOpinionPollNew fills the list after making the set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieDataSet {

	private final ArrayList<Entry> yVals;
	private int[] colors = { 0xFF888888 };

	public PieDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	/** Colours repeat when there are more slices than colours. */
	public int getColor(int index) {
		return colors[index % colors.length];
	}
}
