/*
 * Lists product brands as rows in a VerticalFitList, each loading its icon from a URL; tapping a
 * row opens ProductCatFragment with that brand's id. Typing in the breadcrumb's search box reaches
 * filter through SearchTextWatcher. filter hands the search to a SearchFilterDelegate, which holds
 * both list wrappers and the sub-list adapter. Results in the sub list open ProductDetailFragment.
 * onCreateView must run setLists before addHandlerForSearchBox, because the delegate and wrappers
 * the search buttons use are created there.
 */
package com.fennovik.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.main.adapter.ProductListAdapter;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.ProductBreadcrumb;
import com.fennovik.view.VerticalFitList;

import java.util.List;

/**
 * SearchFilter lets the text watcher call filter, and CheckedOnceWarning is met by warningIfNoNet.
 */
public class ProductBrandsFragment extends BaseFragment implements SearchTextWatcher.SearchFilter, CheckedOnceWarning {
    private View mView;
    private View mainListWrapper;

    private View subListWrapper;
    private EditText searchBox;
    private SearchTextWatcher.SearchFilterDelegate sfDelegate;

    /**
     * This screen takes no arguments, so it has no data to pass.
     */
    public static FragmentData createData() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_brand, container, false);

        //Breadcrumb
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(breadcrumb);

        //Lists
        setLists();

        //Search box
        addHandlerForSearchBox(breadcrumb);

        return mView;
    }

    private void setLists() {
        final List<ProductBrandItem> items = DtoProvider.getProductBrandList();

        VerticalFitList mainList = (VerticalFitList) mView.findViewById(R.id.mainList);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Brand icons are cached in both memory and disc.
        final DisplayImageOptions doption = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        // Add items to main list
        for (ProductBrandItem item : items) {
            // Rows are added in the same order as items, so a row's position in the list is also
            // its index in items.
            View rowView = inflater.inflate(R.layout.row_product_brand, null);
            ImageView image = (ImageView) rowView.findViewById(R.id.mainImage);
            final ProgressBar loading = (ProgressBar) rowView.findViewById(R.id.loading);
            Log.d("voucherurl_brand", String.valueOf(item.getCatalogueUrl()));
            ImageLoaderExt.getInstance()
                    .displayImage(item.getIconUrl(), image, loading, doption);
            mainList.addView(rowView);
        }

        // The adapter for sub list will be populated by the search filter
        final ProductListAdapter subAdapter = new ProductListAdapter(getActivity(), R.layout.row_product_list);
        ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);
        subList.setOnScrollListener(subAdapter);

        // Both wrappers must be assigned before setItemResponse, since the delegate is built from
        // them there.
        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        // User input
        setItemResponse(items, mainList, subList, subAdapter);
    }

    private void setBreadcrumb(ProductBreadcrumb breadcrumb) {
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH, getString(R.string.header_fennovik_branch));

        breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevious();
            }
        });
    }

    private void setItemResponse(final List<ProductBrandItem> items, VerticalFitList mainList, ListView subList, final ProductListAdapter subAdapter) {
        mainList.setOnChildClickListener(new VerticalFitList.OnChildClickListener() {
            @Override
            public void onChildClick(int position, View child) {
                // A row's position indexes straight into the brand list captured when the rows
                // were built.
                ProductBrandItem item = items.get(position);
                FragmentData data = ProductCatFragment.createData(item.getId());
                setCurrentView(ProductCatFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sub-list positions index into the adapter's current search results, not into the
                // brand list.
                ProductListItem product = subAdapter.getItem(position);
                FragmentData data = ProductDetailFragment.createData(product.getId());
                setCurrentView(ProductDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        // The delegate gets the wrappers set in setLists together with the sub-list adapter, and
        // every search action goes through it.
        sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
    }

    private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
        //1. Filter the list when typing
        searchBox = breadcrumb.GetSearchBox();
        SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);
        searchBox.addTextChangedListener(textWatcher);

        //2. Click on search button to open search box
        final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();
        breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate opens the search bar; the Activity is passed as the context for the
                // search box.
                sfDelegate.startSearch(searchBox, searchBarLayout, getActivity());
            }
        });

        //3. Click on X button to cancel searching
        breadcrumb.GetSearchCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing search passes both wrappers along, so the delegate can switch the lists
                // back as it closes.
                sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper, subListWrapper, getActivity());
            }
        });
    }

    /* Callback from SearchTextWatcher, we forward the filtering to our helper */
    @Override
    public void filter(String searchTerm) {
        // Filtering is skipped while no delegate exists.
        if (sfDelegate != null) {
            sfDelegate.filter(searchTerm);
        }
    }

    @Override
    public void onChangeView() {
        super.onChangeView();

        // The keyboard is hidden from the search box when leaving this view.
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Products";
    }

    @Override
    protected String getReportScreen() {
        return "Product Brands";
    }

    /*
    * Display alert dialog when there is no internet, only once while noNetWarned is set.
    */
    public static boolean noNetWarned = false;

    /**
     * This flag belongs to this class alone, apart from the one in OpportunityFragment, and this
     * class never resets it.
     */
    @Override
    public void warningIfNoNet() {
        if (!noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())) {
            noNetWarned = true;
            CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), getString(R.string.need_internet_try_again));
        }
    }

    @Override
    public void onDestroyView() {
        VerticalFitList mainList = (VerticalFitList) mView.findViewById(R.id.mainList);
        // Each row was inflated from row_product_brand, so each one has a mainImage whose bitmap
        // is cleared here.
        for (int i = 0; i < mainList.getChildCount(); i++) {
            ImageView img = (ImageView) mainList.getChildAt(i).findViewById(R.id.mainImage);
            img.setImageBitmap(null);
        }
        // The view references are dropped after the bitmaps are cleared, because the loop above
        // needs mView.
        mView = null;
        mainListWrapper = null;
        subListWrapper = null;
        searchBox = null;
        super.onDestroyView();
    }
}
