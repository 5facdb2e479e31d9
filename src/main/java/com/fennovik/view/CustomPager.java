/*
 * A ViewPager that lays a flat list of child views out as pages of grids with a set number of rows
 * and columns, taken from XML attributes or set in code. Callers set the sizes and the child list,
 * then call initAdapter, which builds a CustomPagerAdapter from the current values; destroy tears
 * that adapter down and drops the list.
 */
package com.fennovik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.fennovik.tupperwaresg.R;

import java.util.List;

public class CustomPager extends ViewPager {
	private int nRow, nCol;
	private List<? extends View> childViews;
	
	public CustomPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without XML attributes, as from the one-argument constructor, the grid falls back to 2
		// rows of 3.
		if (attrs == null) {
			nRow = 2;
			nCol = 3;
		}
		else {
			// Any attribute left unset keeps the 2 or 3 default.
			TypedArray typedArr =  context.obtainStyledAttributes(attrs, R.styleable.CustomPager, 0, 0);
			nRow = typedArr.getInt(R.styleable.CustomPager_itemRows, 2);
			nCol = typedArr.getInt(R.styleable.CustomPager_itemsPerRow, 3);
			typedArr.recycle();			
		}
	}
	public CustomPager(Context context) {
		this(context, null);
	}
	public void setTotalRow(int n) {	
		nRow = n;
	}
	public void setTotalCol(int n) {
		nCol = n;
	}
	public void setChildViews(List<? extends View> childs) {
		childViews = childs;
	}
	/**
	 * Sizes and list are read only here, so setTotalRow, setTotalCol and setChildViews must come
	 * before this call; a null list fails in the adapter's constructor at items.size().
	 */
	public void initAdapter() {		
		setAdapter(new CustomPagerAdapter(getContext(), childViews, nRow, nCol));
	}
	/**
	 * The cast assumes any adapter set on this pager came from initAdapter.
	 */
	public void destroy() {
		CustomPagerAdapter adapter = (CustomPagerAdapter)getAdapter();
		if (adapter != null) {
			adapter.destroy();
			setAdapter(null);
		}
		childViews = null;
	}
}
