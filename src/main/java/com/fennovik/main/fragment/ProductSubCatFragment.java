/*
 * Shows the sub-categories of one product category, chosen by the integer stored under "Cat Id" in
 * the fragment data, next to a second list that holds product search results. onCreateView
 * restores that id from the saved bundle when no data was passed, loads the category and then its
 * parent brand, and wires the headers, the two lists and the search box in that order. setLists
 * runs before the search handlers are attached because it creates the search delegate those
 * handlers call. Tapping a sub-category opens its product list, and tapping a search result opens
 * that product's detail. Header buttons go back to the category or brand screens or open the brand
 * brochure.
 */
package com.fennovik.main.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.fennovik.main.adapter.ProductSubCatListAdapter;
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

import java.util.List;

/**
 * Controller for Product Sub Categories View<br>
 * Parameter Data: Integer("Cat Id")
 */
public class ProductSubCatFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {

    /**
     * Puts the id under "Cat Id", the key that onCreateView, setLists and onSaveInstanceState all
     * read back and cast to Integer.
     */
    public static FragmentData createData(Integer categoryId) {
        FragmentData data = new FragmentData();
        data.put("Cat Id", categoryId);
        return data;
    }

    /**
     * Root of the inflated layout, which every findViewById call in this class searches.
     */
    private View mView;
    /**
     * Wrapper views for the category list and the search-result list, kept so the search delegate
     * and the close button can switch between them.
     */
    private View mainListWrapper;
    private View subListWrapper;
    private EditText searchBox;
    /**
     * Set in onCreateView and used only to build the report screen name.
     */
    private String catName;
    private SearchTextWatcher.SearchFilterDelegate sfDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_subcat, container, false);

        // When the fragment is recreated without its data, the id saved by onSaveInstanceState is
        // wrapped again so the rest of setup can read it the usual way.
        if (this.getData() == null && savedInstanceState != null) {
            this.setData(createData(savedInstanceState.getInt("Cat Id")));
        }

        ProductCatItem category = DtoProvider.getProductCategoryById((Integer) this.getData().get("Cat Id"));
        this.catName = category.getName();
        // The category's parent id is looked up as a brand id, which supplies the brand name, logo
        // and brochure URL for the headers.
        ProductBrandItem brand = DtoProvider.getProductBrandById(category.getParentId());
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(brand, category, breadcrumb);
        setLists();
        addHandlerForSearchBox(breadcrumb);

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id so a recreated fragment can rebuild its data in onCreateView.
        outState.putInt("Cat Id", (Integer) this.getData().get("Cat Id"));
        super.onSaveInstanceState(outState);
    }

    private void setLists() {
        final List<ProductSubCatItem> items = DtoProvider.getProductSubCatList((Integer) this.getData().get("Cat Id"));
        final ProductSubCatListAdapter mainAdapter = new ProductSubCatListAdapter(this.getActivity(), R.layout.row_product_subcat, items);
        final ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        mainList.setAdapter(mainAdapter);

        // The product adapter is created with no items; its contents come from the search
        // delegate's filtering, and it also acts as the scroll listener of its own list.
        final ProductListAdapter subAdapter = new ProductListAdapter(this.getActivity(), R.layout.row_product_list);
        final ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);
        subList.setOnScrollListener(subAdapter);

        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
    }

    private void setBreadcrumb(final ProductBrandItem brand, final ProductCatItem category, ProductBreadcrumb breadcrumb) {
        // Shows the brand and category names in the breadcrumb, in the search-capable second-tab
        // mode.
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SEARCH, brand.getName(), category.getName());
        breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToPrevious();
            }
        });
        breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first-level button reopens the category screen for this brand, while the
                // plain back button just returns to the previous view.
                FragmentData data = ProductCatFragment.createData(brand.getId());
                ProductSubCatFragment.this.setCurrentView(ProductCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
            }
        });

        ProductBreadcrumb2 b2 = (ProductBreadcrumb2) mView.findViewById(R.id.productHeader);
        // SetMode returns the header to use, so the result replaces the looked-up reference.
        b2 = b2.SetMode(ProductBreadcrumb2.MODE_LOGO_DROPDOWN);

        b2.GetDropdownButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dropdown goes back to the brand list, which needs no data.
                ProductSubCatFragment.this.setCurrentView(ProductBrandsFragment.class, null, AppAnimation.SAME_TAB_BACKWARD);
            }
        });

        b2.GetViewBrochureButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrochureViewerActivity.class);
                // The brochure viewer receives the brand's catalogue URL under the "BROCHURE_URL"
                // extra.
                intent.putExtra("BROCHURE_URL", brand.getCatalogueUrl());
                ProductSubCatFragment.this.startActivity(intent);
            }
        });

        ProgressBar progressBar = b2.GetProgressBar();
        // The progress bar is made visible and passed to the loader along with the logo view; with
        // memory and disc caching on, a later visit can reuse the logo without fetching it again.
        progressBar.setVisibility(View.VISIBLE);
        DisplayImageOptions doption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderExt.getInstance().displayImage(brand.getIconUrl(), b2.GetBrandLogo(), progressBar, doption);
    }

    private void setItemResponse(
            final List<ProductSubCatItem> items, ListView mainList, ListView subList,
            final ProductSubCatListAdapter mainAdapter, final ProductListAdapter subAdapter) {
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes straight into items, because the main adapter was built
                // from that same list.
                FragmentData data = ProductListFragment.createData(items.get(position).getId(), true);
                ProductSubCatFragment.this.setCurrentView(ProductListFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search results are read from the adapter, not from items, since filtering fills
                // the adapter with products.
                ProductListItem product = subAdapter.getItem(position);
                FragmentData data = ProductDetailFragment.createData(product.getId());
                ProductSubCatFragment.this.setCurrentView(ProductDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        // Built after setLists has set both wrapper fields, so the delegate receives real views to
        // switch between.
        this.sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
    }

    private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
        searchBox = breadcrumb.GetSearchBox();
        // The watcher calls filter(String) on this fragment as the search text changes.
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
        // Search text is ignored until setItemResponse has created the delegate.
        if (sfDelegate != null) {
            sfDelegate.filter(searchTerm);
        }
    }

    @Override
    public void onChangeView() {
        super.onChangeView();
        // Hides the keyboard on the search box when this view is left, so it does not stay open
        // over the next screen.
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Products";
    }

    @Override
    protected String getReportScreen() {
        // Uses the category name loaded in onCreateView, for example "Product Sub Categories of
        // Bowls".
        return "Product Sub Categories of " + catName;
    }

    @Override
    public void onDestroyView(){
        // Drops the view references once the views are destroyed; the fragment data with the id is
        // kept for the next onCreateView.
        mView = null;
        mainListWrapper = null;
        subListWrapper = null;
        catName = null;

        super.onDestroyView();
    }
}
