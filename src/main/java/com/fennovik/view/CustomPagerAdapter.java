/*
 * Splits the child list into pages of nRow*nCol views for the ViewPager, building one
 * CustomPagerGrid per page on first use and keeping it in a per-page cache so later visits re-add
 * the same grid instead of rebuilding it.
 */
package com.fennovik.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.List;

class CustomPagerAdapter extends PagerAdapter {
	private List<? extends View> items;
	private WeakReference<Context> context;
	private int nRow, nCol;
	private int nPages;
	
	private View[] viewCache;
	
	public CustomPagerAdapter(Context context, List<? extends View> data, int nRow, int nCol) {
		items = data;
		this.context = new WeakReference<Context>(context);
		this.nRow = nRow;
		this.nCol = nCol;
		// Page count rounds up: 7 views in a 2-by-3 grid gives ceil(7/6) = 2 pages, the second
		// holding one view; an empty list gives 0 pages.
		nPages = (int)Math.ceil((double)items.size() / (nRow * nCol));
		viewCache = new View[nPages];
	}
	@Override
	public int getCount() {
		return nPages;
	}

	@Override
	public void destroyItem(ViewGroup collection, int arg1, Object view) {
		// Only detaches the page; the grid stays in viewCache for reuse.
		collection.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		View view;
		// A cached grid was removed from the collection in destroyItem, so it can be added back
		// here.
		if (viewCache[position] != null) {
			collection.addView(viewCache[position]);
			view = viewCache[position];
		}
		else {
			final CustomPagerGrid gr = new CustomPagerGrid(context.get());
			view = gr;
			gr.setDimensions(nRow, nCol);
			// Page p starts at child p*nRow*nCol; with 2 rows of 3, page 1 starts at index 6.
			gr.setChildViews(items, position * nRow * nCol);
			collection.addView(view);
			viewCache[position] = view;	// cache the hot view;
		}
		return view;
	}
	/**
	 * Empties each built grid of its rows, then drops the cache and the list; instantiateItem
	 * cannot run after this.
	 */
	public void destroy() {
		for (int i = 0; i < viewCache.length; i++) {
			if (viewCache[i] != null) {
				CustomPagerGrid gr = (CustomPagerGrid)viewCache[i];
				gr.destroy();
			}
		}
		viewCache = null;
		items = null;
	}
}
