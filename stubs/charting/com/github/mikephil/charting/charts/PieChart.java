// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.charts.PieChart: that 2.x API is
// not served by Maven Central. Written from ShowOpinionPollNew, its one caller: a View that keeps
// its PieData and draws it plainly (slices, values, centre text, a legend row per slice).
package com.github.mikephil.charting.charts;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * Draws the pie straight onto a plain View: onDraw sizes the pie to leave one legend row per label
 * below it, then paints the slices clockwise from the top, the centre hole and its text, the
 * legend and the description. Unlike the library's chart, it has no touch, rotation or highlight
 * handling, and with no data set it draws nothing instead of the library's no-data message.
 */
public class PieChart extends View {

	private PieData data;
	private final Legend legend = new Legend();
	private String centerText = "";
	private float centerTextSize = 12f;
	private int centerTextColor = Color.BLACK;
	private String description = "";
	private boolean drawSliceText = true;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public PieData getData() {
		return data;
	}

	public void setCenterText(String text) {
		centerText = text;
		invalidate();
	}

	public String getCenterText() {
		return centerText;
	}

	/** In dp. */
	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	/** No animation here: the chart is simply drawn again. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		float dp = getResources().getDisplayMetrics().density;
		PieDataSet set = data.getDataSet();
		ArrayList<Entry> entries = set.getYVals();
		ArrayList<String> labels = data.getXVals();

		float legendLine = legend.getTextSize() * dp * 1.5f;
		float chartHeight = getHeight() - legendLine * labels.size();
		float radius = Math.min(getWidth(), chartHeight) / 2f - 4 * dp;
		if (radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = chartHeight / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

		float total = 0;
		for (Entry e : entries) {
			total += e.getVal();
		}
		paint.setTextAlign(Paint.Align.CENTER);
		float angle = 270f; // first slice starts at the top
		for (int i = 0; total > 0 && i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = e.getVal() / total * 360f;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, true, paint);

			double mid = Math.toRadians(angle + sweep / 2f);
			float tx = cx + (float) Math.cos(mid) * radius * 0.75f;
			float ty = cy + (float) Math.sin(mid) * radius * 0.75f;
			paint.setColor(Color.WHITE);
			paint.setTextSize(data.getValueTextSize() * dp);
			canvas.drawText(data.getFormattedValue(e.getVal()), tx, ty, paint);
			if (drawSliceText && e.getXIndex() < labels.size()) {
				canvas.drawText(labels.get(e.getXIndex()), tx, ty + paint.getTextSize(), paint);
			}
			angle += sweep;
		}

		// a hole in the middle holding the centre text, one line per "\n"
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius * 0.5f, paint);
		paint.setColor(centerTextColor);
		paint.setTextSize(centerTextSize * dp);
		String[] lines = centerText.split("\n");
		float y = cy - (lines.length - 1) * paint.getTextSize() / 2f;
		for (String line : lines) {
			canvas.drawText(line, cx, y, paint);
			y += paint.getTextSize();
		}

		// legend: a colour square and the label, one row per slice
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTextSize(legend.getTextSize() * dp);
		float square = paint.getTextSize();
		for (int i = 0; i < labels.size(); i++) {
			float top = chartHeight + i * legendLine;
			paint.setColor(set.getColor(i));
			canvas.drawRect(4 * dp, top, 4 * dp + square, top + square, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(labels.get(i), 8 * dp + square, top + square, paint);
		}
		if (description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - 4 * dp, chartHeight - 2 * dp, paint);
		}
	}
}
