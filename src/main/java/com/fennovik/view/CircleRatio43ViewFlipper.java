package com.fennovik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page flipper kept at 4:3 (height = width * 3f / 4), with page dots.
 */
public class CircleRatio43ViewFlipper extends CircleRatioViewFlipper {

	public CircleRatio43ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs, 3f / 4);
	}
}
