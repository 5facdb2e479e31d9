/*
 * A vertical list that stretches its children to share its height equally and reports taps with
 * the child's index. Each child added through addView(View) gets weight 1 against a weight sum
 * raised by one per child, plus a click listener holding that index, which forwards to the
 * registered OnChildClickListener.
 */
package com.fennovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class VerticalFitList extends LinearLayout {
	private OnChildClickListener childClickListener;
	/**
	 * Counts children added through addView(View); it never decreases, and other addView overloads
	 * do not update it.
	 */
	private int weightSum; 
	
	public VerticalFitList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		weightSum = 0;
		setWeightSum(weightSum);
	}
	
	public VerticalFitList(Context context) {
		this(context, null);
	}
	
	@Override
	public void addView(View child) {
		// With three children the sum becomes 3 and each child takes a third of the height.
		setWeightSum(++weightSum);		
		child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		super.addView(child);
		// The index is the count before this add, so the first child is 0; setting this listener
		// replaces any click listener the child already had.
		child.setOnClickListener(new ChildClickListener(weightSum - 1));
	}
	
	private void onChildClick(int position, View child) {
		// Clicks that arrive before a listener is set are dropped.
		if (childClickListener != null) {
			childClickListener.onChildClick(position, child);
		}
	}

	public static interface OnChildClickListener {
		public void onChildClick(int position, View child);
	}

	private class ChildClickListener implements OnClickListener {
		private int position;
		public ChildClickListener(int pos) {
			position = pos;
		}
		@Override
		public void onClick(View v) {
			onChildClick(position, v);
		}		
	}
	
	public void setOnChildClickListener(OnChildClickListener childClickListener) {
		this.childClickListener = childClickListener;
	}
}
