/*
 * Shows the product categories of one brand, using the integer stored under "Brand Id" in the
 * fragment data, plus a second product list and a search bar that swaps between the two.
 * onCreateView rebuilds that id from the saved bundle when no data was passed in, loads the brand,
 * then wires the header, the two lists and the search box in that order. setLists assigns the
 * wrapper views that setItemResponse then uses to build a SearchTextWatcher.SearchFilterDelegate,
 * and the search buttons and filter() all share that delegate. Taps move forward in the same tab
 * to a sub-category, product-list or product-detail screen.
 */
package com.fennovik.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.main.activity.BrochureViewerActivity;
import com.fennovik.main.adapter.ProductCatListAdapter;
import com.fennovik.main.adapter.ProductListAdapter;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductCatItem;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DatabaseQuery;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.ProductBreadcrumb;
import com.fennovik.view.ProductBreadcrumb2;

import java.util.List;

public class ProductCatFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {
	private View mView;
	private View mainListWrapper;
	private View subListWrapper;
	private EditText searchBox;
	/**
	 * Built in setItemResponse and null until then, which is why filter() checks it before
	 * forwarding text.
	 */
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;
	/**
	 * Cached in onCreateView so getReportScreen can name the screen without another brand lookup.
	 */
	private String brandName;
	
	/**
	 * Puts the id under the same "Brand Id" key that onCreateView, setLists and
	 * onSaveInstanceState read, so all of them must spell the key alike.
	 */
	public static FragmentData createData(Integer brandId) {
		FragmentData data = new FragmentData();
		data.put("Brand Id", brandId);
		return data;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		final ProductBrandItem brand;		
		mView = inflater.inflate(R.layout.fragment_product_cat, container, false);
		// Data passed in by the caller takes priority; the id is rebuilt from the bundle written
		// by onSaveInstanceState only when the fragment is recreated without that data.
		if (getData() == null && savedInstanceState != null) {
			setData(createData(savedInstanceState.getInt("Brand Id")));
		}
		
		// The cast expects an Integer under the key, which createData always stores.
		brand = DtoProvider.getProductBrandById ((Integer) getData()
				.get("Brand Id"));
		brandName = brand.getName();
		
		final ProductBreadcrumb breadcrum = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
		
		// The search buttons call the delegate that setLists creates, so addHandlerForSearchBox
		// runs after it and only registers listeners.
		setBreadcrumb(breadcrum, brand);
		setLists();
		addHandlerForSearchBox(breadcrum);

		return mView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (getData() != null) {
			// Only the id is saved; the brand and its category list are reloaded through
			// DtoProvider when the view is rebuilt.
			outState.putInt("Brand Id", (Integer) getData().get("Brand Id"));
		}
	}

	private void setBreadcrumb(ProductBreadcrumb breadcrum, final ProductBrandItem brand) {

		// The single-level breadcrumb mode, showing just the brand name next to the search
		// control.
		breadcrum.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH, brand.getName());

		breadcrum.GetBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToPrevious();
			}
		});
		
		ProductBreadcrumb2 b2 = (ProductBreadcrumb2) mView.findViewById(R.id.productHeader);
		
		b2.SetMode(ProductBreadcrumb2.MODE_LOGO_DROPDOWN);
		
		b2.GetDropdownButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Passes no data, so the brands screen opens without a preselected brand.
				setCurrentView(ProductBrandsFragment.class, null, AppAnimation.SAME_TAB_BACKWARD);
			}
		});
		
		b2.GetViewBrochureButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BrochureViewerActivity.class);
				Log.d("voucherurl_cat",""+brand.getCatalogueUrl());
				// The brochure viewer gets the brand's catalogue URL under the "BROCHURE_URL"
				// extra; the Log.d call only traces that value.
				intent.putExtra("BROCHURE_URL",brand.getCatalogueUrl());
				
				startActivity(intent);
			}
		});
		ProgressBar progressBar = b2.GetProgressBar();
		// The spinner is made visible before the logo request starts, and the same ProgressBar is
		// handed to ImageLoaderExt along with the logo view.
		progressBar.setVisibility(View.VISIBLE);
		DisplayImageOptions doption = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderExt.getInstance().displayImage(brand.getIconUrl(), b2.GetBrandLogo(), progressBar, doption);
		
	}
	

	private void setLists() {
		final List<ProductCatItem> items;
		final ListView mainList, subList;
		final ProductCatListAdapter mainAdapter;
		final ProductListAdapter subAdapter;
		
		// The categories are loaded once here, and the main list shows this fixed list. The
		// product adapter below starts with no rows and is passed only to the search delegate
		// built later.
		items = DtoProvider.getProductCategoryList(
				(Integer) getData().get("Brand Id"));
		
		mainAdapter = new ProductCatListAdapter(getActivity(),
				R.layout.row_product_cat, items);
		mainList = (ListView) mView.findViewById(R.id.mainList);
		mainList.setAdapter(mainAdapter);
		
		subAdapter = new ProductListAdapter(getActivity(),
				R.layout.row_product_list);
		subList = (ListView) mView.findViewById(R.id.subList);
		subList.setAdapter(subAdapter);
		// The adapter also serves as this list's scroll listener, which compiles only because
		// ProductListAdapter implements AbsListView.OnScrollListener.
		subList.setOnScrollListener(subAdapter);
		
		// The wrappers must be looked up before setItemResponse runs, because the search delegate
		// is built from them.
		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);
		
		setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
	}
	
	private void setItemResponse(final List<ProductCatItem> items, ListView mainList,
			ListView subList, ProductCatListAdapter mainAdapter, final ProductListAdapter subAdapter) {
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {				
				final int nSubCat;
				
				// items is the same list that backs mainAdapter, so position indexes it directly.
				final ProductCatItem item = items.get(position);
				
				// Counts ProductSubCatItem rows that match a filter such as "category_id=7" for
				// category 7. With 3 matches the user goes to ProductSubCatFragment for category
				// 7. With 0 or 1 match, ProductListFragment opens with "Cat Id" 7.
				nSubCat = DatabaseQuery.countRecord(ProductSubCatItem.class,
						String.format("category_id=%d", item.getId()));
				// Go through the sub-category screen only when there is more than one sub-category
				if (nSubCat > 1) {
					final FragmentData data = ProductSubCatFragment
							.createData(item.getId());
					setCurrentView(ProductSubCatFragment.class, data,
							AppAnimation.SAME_TAB_FORWARD);
				} else {
					final FragmentData data = ProductListFragment
							.createData(items.get(position).getId(), false);
					setCurrentView(ProductListFragment.class, data,
							AppAnimation.SAME_TAB_FORWARD);
				}
			}
		});
		
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				final ProductListItem product;
				final FragmentData data;
				
				// Reads from subAdapter rather than items, because this list holds products, not
				// categories.
				product = subAdapter.getItem(position);
				
				data = ProductDetailFragment.createData(product.getId());
				setCurrentView(ProductDetailFragment.class, data,
						AppAnimation.SAME_TAB_FORWARD);
			}
		});
		
		// The one object shared by the search buttons and filter(); it holds both wrappers and the
		// product adapter.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper,
				subListWrapper, subAdapter);
	}
	
	private void addHandlerForSearchBox(ProductBreadcrumb breadcrum) {
		searchBox = breadcrum.GetSearchBox();
		SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);
		searchBox.addTextChangedListener(textWatcher);

		final LinearLayout searchBarLayout = breadcrum.GetSearchBarLayout();

		breadcrum.GetSearchButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfDelegate.startSearch(searchBox, searchBarLayout, getActivity());
			}
		});
		breadcrum.GetSearchCloseButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper,
						subListWrapper, getActivity());
			}
		});
	}

	@Override
	public void filter(String searchTerm) {
		if (sfDelegate != null) {
			sfDelegate.filter(searchTerm);
		}
	}
	
	@Override
	public void onChangeView() {
		super.onChangeView();

		// Hides any keyboard the search box raised whenever this screen is changed away from.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}
	
	@Override
	public String getAssociatedTabTag() {
		// Ties the screen to the "Products" tab, which matches the same-tab animations used for
		// every move from here.
		return "Products";
	}
	
	@Override
	protected String getReportScreen() {
		// brandName is only set in onCreateView, so this label depends on the view having been
		// created.
		return "Product Categories of " + brandName;
	}

	@Override
	public void onDestroyView() {
		// Each instance drops only its own views.
		mView = null;
		mainListWrapper = null;
		subListWrapper = null;
		searchBox = null;
		super.onDestroyView();
	}
	
}
