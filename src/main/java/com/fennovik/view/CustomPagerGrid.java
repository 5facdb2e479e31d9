/*
 * A vertical LinearLayout that shows one page of the pager as nRow horizontal rows, each taking up
 * to nCol views from a shared list starting at a given index. setDimensions must come before
 * setChildViews, which reads both counts.
 */
package com.fennovik.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

class CustomPagerGrid extends LinearLayout {
	private int nCol;
	private int nRow;
	
	public CustomPagerGrid(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setDimensions(int row, int col) {
		nRow = row;
		nCol = col;
	}
	public void setChildViews(List<? extends View> childs, int from) {
		final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
		
		int index = from, maxIndex;
		LinearLayout row;
		
		// A weight sum of nRow with each row weighted 1 gives every row an equal share of height,
		// even a row short of views.
		setWeightSum(nRow);
		for (int i = 0; i < nRow; i++, index = maxIndex) {
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setWeightSum(nCol);
			row.setLayoutParams(new LayoutParams(MATCH_PARENT, 0, 1.0f));
			maxIndex = index + nCol;
			// Stops at the list end, so the last page may have partly or wholly empty rows; with 7
			// views and from = 6 in a 2-by-3 grid, the first row gets one view and the second
			// none.
			for (int j = index; j < maxIndex && j < childs.size(); j++) {
				View v = childs.get(j);
				v.setLayoutParams(new LayoutParams(0, MATCH_PARENT, 1.0f));
				
				row.addView(v);
			}
			addView(row);
		}
	}
	
	/**
	 * Removes the rows from the grid; each child view stays inside its row.
	 */
	public void destroy() {
		removeAllViews();
	}
}
