/*
 * Lists products either of one category or subcategory that are valid at the current time, or
 * matching a search keyword, reading them from DtoProvider in pages. setData or setSearchData
 * loads the first 200 rows at most, sets count to the total number of matches and sets mark to the
 * rows held. onScroll then appends pages of 100, picking the query by searchMode. getView binds
 * each row's name, SKU and icon through a recycled ViewHolder. Until a setter runs, count and mark
 * are 0, so getCount reports no rows and the still-null items is never read.
 */
package com.fennovik.main.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DatabaseQuery;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class ProductListAdapter extends ArrayAdapter<ProductListItem> implements AbsListView.OnScrollListener,SearchTextWatcher.SearchAdapterData {

	private LayoutInflater mInflater;
	private List<ProductListItem> items;
	private int rowResourceId;
	private int parentId;
	private boolean isParentSubcat;
	private DisplayImageOptions doption;
	/**
	 * Total rows matching the current query, which caps getCount.
	 */
	private int count;
	/**
	 * Rows loaded so far; it is also the offset of the next page.
	 */
	private int mark;
	/**
	 * Picks in onScroll whether the next page comes from the keyword query or the category query.
	 */
	private boolean searchMode;
	private String searchTerm;

	public ProductListAdapter(Context context,int rowResourceId) {
		super(context, rowResourceId);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rowResourceId = rowResourceId;
		searchMode = true;
		doption = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	public void setData(Integer parentId, boolean isParentSubcat) {
		searchMode = false;
		this.parentId = parentId;
		this.isParentSubcat = isParentSubcat;
		// Picks the Products column that the filter compares parentId against.
		String fieldLookup = (isParentSubcat) ? "subcategory" : "category";
		String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
		// only count products whose validity range contains the current date
		String filter = String.format("Products.%s=%d AND Products.startDate <= '%s' AND  Products.endDate >= '%s'",
				fieldLookup, parentId, curDate, curDate);
		// The total comes from a count over this filter, while the rows come from DtoProvider
		// given the same parent and date.
		count = DatabaseQuery.countRecord(ProductListItem.class,filter);
		items = DtoProvider.getProductList(parentId, isParentSubcat, 0, 200, curDate);
		// Unlike setSearchData, this does not call notifyDataSetChanged.
		mark = items.size();
	}

	@Override
	public void setSearchData(String keyword) {
		searchMode = true;
		searchTerm = keyword;
		String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
		count = DtoProvider.getProductCount(keyword, curDate);
		items = DtoProvider.getProductList(keyword, 0, 200, curDate);
		mark = items.size();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// reuse views
		final ViewHolder holder;
		if (rowView == null) {
			rowView = mInflater.inflate(rowResourceId, parent, false);
			holder = new ViewHolder();

			holder.name = (TextView) rowView.findViewById(R.id.productListTextView);
			holder.sku = (TextView) rowView.findViewById(R.id.productListTextViewSku);
			holder.image = (ImageView) rowView.findViewById(R.id.mainImage);
			holder.loading = (ProgressBar) rowView.findViewById(R.id.loading);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// fill data
		ProductListItem item = items.get(position);

		// The name is parsed as HTML, so markup in it is rendered instead of shown.
		holder.name.setText(Html.fromHtml(item.getName()));
		holder.sku.setText(item.getSku());
		ImageLoaderExt.getInstance().displayImage(item.getImageUrl().getIconUrl(), holder.image,holder.loading,doption,500);
		return rowView;
	}

	private static class ViewHolder {
		public TextView name;
		public TextView sku;
		public ImageView image;
		public ProgressBar loading;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A page loads when the last visible position lands on a multiple of 100 and rows remain.
		// With count 450, showing items 192 to 199 gives 200, which loads 100 rows from offset 200
		// and sets mark to 300. At 400 the last 50 arrive, mark becomes 500 and getCount returns
		// 450.
		if (((firstVisibleItem + visibleItemCount) % 100) == 0 && mark < count) {
			if (((firstVisibleItem + visibleItemCount) % 100) == 0
					&& mark < count) {
				String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
				List<ProductListItem> moreItems;
				if(searchMode)moreItems = DtoProvider.getProductList(searchTerm,mark, 100, curDate);
				else moreItems = DtoProvider.getProductList(parentId, isParentSubcat, mark, 100, curDate);
				
				// Appending and advancing mark happen under the adapter's lock so the two stay in
				// step.
				synchronized (this) {
					items.addAll(moreItems);
					mark += 100;
				}
				// Makes the list ask getCount again, so the new rows appear.
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		// Only the loaded rows are reported, so no position past them is asked for. The list's end
		// falls on the next page's start, where onScroll loads it.
		return Math.min(count, mark);
	}

	@Override
	public ProductListItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
