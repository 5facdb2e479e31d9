package com.fennovik.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page flipper kept at 16:9 (height = width * 9f / 16), with page dots.
 */
public class CircleRatio169ViewFlipper extends CircleRatioViewFlipper {

	public CircleRatio169ViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs, 9f / 16);
	}
}
