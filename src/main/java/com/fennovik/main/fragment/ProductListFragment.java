/*
 * Lists the products of either a category or a sub-category, depending on which of the keys "Cat
 * Id" or "Subcat Id" the fragment data holds, and offers a search that swaps in a second product
 * list. onCreateView restores that key from the saved bundle if needed. setBreadcrumb then
 * resolves the sub-category, category and brand and stores the first two in fields, which setLists
 * reads to fill the main adapter, so these calls must keep their order. setItemResponse creates
 * the search delegate that the search buttons and filter() share, and each product tap opens
 * ProductDetailFragment in the same tab.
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
import com.fennovik.main.adapter.ProductListAdapter;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductCatItem;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.ProductBreadcrumb;
import com.fennovik.view.ProductBreadcrumb2;

public class ProductListFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {
	private View mView;
	private View mainListWrapper;
	private View subListWrapper;
	/**
	 * Set by setBreadcrumb on both paths, and read by setLists, the level-2 back button and
	 * getReportScreen.
	 */
	private ProductCatItem category;
	/**
	 * Null when the screen was opened for a category; whether it is set decides the adapter mode
	 * and the report label.
	 */
	private ProductSubCatItem subCategory;
	private EditText searchBox;
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;

	/**
	 * Exactly one key is written: createData(7, false) gives "Cat Id" 7 and createData(12, true)
	 * gives "Subcat Id" 12. Every reader tests for "Subcat Id" first and otherwise assumes "Cat
	 * Id".
	 */
	public static FragmentData createData(Integer parentId, boolean isSubcat) {
		FragmentData data;

		data = new FragmentData();
		if (isSubcat) {
			data.put("Subcat Id", parentId);
		} else {
			data.put("Cat Id", parentId);
		}
		return data;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_product_list, container, false);

		if (getData() == null && savedInstanceState != null) {
			// Whether the key is present, not its value, picks the mode, mirroring
			// onSaveInstanceState, which writes only one of the two keys.
			boolean hasSubcat = savedInstanceState.containsKey("Subcat Id");
			if (hasSubcat) {
				setData(createData(savedInstanceState.getInt("Subcat Id"), hasSubcat));
			} else {
				setData(createData(savedInstanceState.getInt("Cat Id"), hasSubcat));
			}
		}

		final ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);

		// setBreadcrumb must run before setLists, which dereferences category whenever subCategory
		// is null.
		setBreadcrumb(breadcrumb);
		setLists();
		addHandlerForSearchBox(breadcrumb);

		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (getData() != null) {
			// Writes back only the key that is present, so the restored bundle reproduces the same
			// mode.
			if (getData().contains("Subcat Id")) {
				outState.putInt("Subcat Id", (Integer) getData().get("Subcat Id"));
			} else {
				outState.putInt("Cat Id", (Integer) getData().get("Cat Id"));
			}
		}
	}

	private void setLists() {
		final ListView mainList, subList;
		final ProductListAdapter mainAdapter, subAdapter;

		mainAdapter = new ProductListAdapter(getActivity(), R.layout.row_product_list);
		// true marks the id as a sub-category id and false as a category id, the same flag
		// createData uses.
		if (subCategory != null) {
			mainAdapter.setData(subCategory.getId(), true);
		} else {
			mainAdapter.setData(category.getId(), false);
		}
		mainList = (ListView) mView.findViewById(R.id.mainList);
		mainList.setAdapter(mainAdapter);
		// Here the main list is itself backed by a ProductListAdapter, so that adapter also
		// listens to the main list's scrolling.
		mainList.setOnScrollListener(mainAdapter);

		subAdapter = new ProductListAdapter(getActivity(), R.layout.row_product_list);
		subList = (ListView) mView.findViewById(R.id.subList);
		subList.setAdapter(subAdapter);
		subList.setOnScrollListener(subAdapter);

		// Found before setItemResponse runs, because the delegate built there is given these
		// wrappers.
		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);

		setItemResponse(mainList, subList, mainAdapter, subAdapter);
	}

	private void setBreadcrumb(ProductBreadcrumb breadcrumb) {
		final ProductBrandItem brand;

		// Walks up by parent ids. For sub-category 12 whose parent is category 5, whose parent is
		// brand 2, the three-level header shows the names of brand 2, category 5 and sub-category
		// 12.
		if (getData().contains("Subcat Id")) {
			subCategory = DtoProvider.getProductSubCategoryById((Integer) getData().get("Subcat Id"));
			category = DtoProvider.getProductCategoryById(subCategory.getParentId());
			brand = DtoProvider.getProductBrandById(category.getParentId());

			breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB3_SEARCH, brand.getName(), category.getName(),
					subCategory.getName());
		} else {
			// Cleared explicitly so that category mode never keeps a sub-category left by an
			// earlier view of this instance.
			subCategory = null;
			category = DtoProvider.getProductCategoryById((Integer) getData().get("Cat Id"));
			brand = DtoProvider.getProductBrandById(category.getParentId());
			breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SEARCH, brand.getName(), category.getName());
		}

		breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backToPrevious();
			}
		});
		// Level 1 goes back to the brand's category list through ProductCatFragment.createData,
		// using the brand resolved above.
		breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final FragmentData data;

				data = ProductCatFragment.createData(brand.getId());
				setCurrentView(ProductCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
			}
		});
		// Only sub-category screens have a second level to return to; in category mode no listener
		// is attached to that button.
		if (getData().contains("Subcat Id")) {
			breadcrumb.GetBackToLv2Button().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final FragmentData data;

					// category is read from the field when the button is tapped, not when the
					// listener is attached.
					data = ProductSubCatFragment.createData(category.getId());
					setCurrentView(ProductSubCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
				}
			});
		}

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
				Log.d("voucherurl_list",""+brand.getCatalogueUrl());
				// The brochure viewer gets the brand's catalogue URL under "BROCHURE_URL"; the
				// Log.d call only traces that value.
				intent.putExtra("BROCHURE_URL",brand.getCatalogueUrl());
				startActivity(intent);
			}
		});
		ProgressBar progressBar = b2.GetProgressBar();
		// The spinner is shown before the logo request, and the same ProgressBar is handed to
		// ImageLoaderExt with the logo view.
		progressBar.setVisibility(View.VISIBLE);
		DisplayImageOptions doption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
		ImageLoaderExt.getInstance().displayImage(brand.getIconUrl(), b2.GetBrandLogo(), progressBar, doption);

	}

	private void setItemResponse(ListView mainList, ListView subList, final ProductListAdapter mainAdapter,
			final ProductListAdapter subAdapter) {
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final ProductListItem product;
				final FragmentData data;

				// position indexes mainAdapter, whose rows come from the id that setLists passed
				// to setData.
				product = mainAdapter.getItem(position);

				data = ProductDetailFragment.createData(product.getId());
				setCurrentView(ProductDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
			}
		});

		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				final ProductListItem product;
				final FragmentData data;

				// Search results are held in subAdapter, so taps on this list are resolved against
				// it.
				product = subAdapter.getItem(position);

				data = ProductDetailFragment.createData(product.getId());
				setCurrentView(ProductDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
			}
		});

		// Only the search adapter goes to the delegate; the main adapter keeps its category or
		// sub-category rows.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
	}

	private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
		searchBox = breadcrumb.GetSearchBox();
		SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);
		searchBox.addTextChangedListener(textWatcher);

		final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();

		breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfDelegate.startSearch(searchBox, searchBarLayout, getActivity());
			}
		});
		breadcrumb.GetSearchCloseButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper, subListWrapper, getActivity());
			}
		});
	}

	@Override
	public void filter(String searchTerm) {
		// Calls that arrive before setItemResponse has built a delegate simply drop the term.
		if (sfDelegate != null) {
			sfDelegate.filter(searchTerm);
		}
	}

	@Override
	public String getAssociatedTabTag() {
		return "Products";
	}

	@Override
	protected String getReportScreen() {
		// Uses the sub-category name when one was resolved, otherwise the category name, for
		// example "Product List of " followed by sub-category 12's name.
		return "Product List of " + (subCategory != null ? subCategory.getName() : category.getName());
	}

	@Override
	public void onChangeView() {
		super.onChangeView();

		// Hides any keyboard the search box raised when this screen is changed away from.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}

	@Override
	public void onDestroyView() {
		// The resolved category and sub-category are cleared along with the views, and
		// setBreadcrumb resolves them again when the view is recreated.
		mView = null;
		mainListWrapper = null;
		subListWrapper = null;
		category = null;
		subCategory = null;
		super.onDestroyView();
	}

}
