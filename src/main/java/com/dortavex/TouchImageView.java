/*
 * Feeds each touch event to a ScaleGestureDetector. The detector's onScale multiplies a running
 * scale by the pinch factor, clamps it to the range 1 to 4 and applies it to the view's X and Y
 * scale.
 */
package com.dortavex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The full-screen gallery image: an ImageView that the user can pinch to zoom (1x to 4x).
 */
public class TouchImageView extends ImageView {

	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// With scale 3.5 and a pinch factor of 1.5, the product 5.25 is clamped to
						// 4; a factor of 0.2 from 2 gives 0.4, which is raised to 1.
						scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
						setScaleX(scale);
						setScaleY(scale);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// Returning true claims the gesture, so the view keeps receiving the moves that follow the
		// first touch.
		return true;
	}
}
