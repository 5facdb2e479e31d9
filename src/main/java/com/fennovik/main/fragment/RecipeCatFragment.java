/*
 * Shows the list of recipe categories next to a second list that holds recipe search results, and
 * needs no input data. onCreateView sets the breadcrumb, then builds both lists and the search
 * delegate, then attaches the search handlers that rely on that delegate. Tapping a category opens
 * its recipe list, and tapping a search result opens that recipe's detail. warningIfNoNet shows a
 * one-time alert when there is no network connection, tracked by a static flag shared by all
 * instances.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennovik.main.adapter.RecipeCatListAdapter;
import com.fennovik.main.adapter.RecipesListAdapter;
import com.fennovik.model.viewModel.RecipeCatItem;
import com.fennovik.model.viewModel.RecipesListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

import java.util.List;

/**
 * Controller for Recipe Categories View<br>
 */
public class RecipeCatFragment extends BaseFragment implements SearchTextWatcher.SearchFilter, CheckedOnceWarning {

    /**
     * Static, so once the alert has been shown no instance shows it again for as long as the class
     * stays loaded.
     */
    public static boolean noNetWarned = false;

    /**
     * Returns null because this screen takes no parameters.
     */
    public static FragmentData createData() {
        return null;
    }

    private View mView;
    private View mainListWrapper;
    private View subListWrapper;
    private EditText searchBox;
    private SearchTextWatcher.SearchFilterDelegate sfDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_recipe_categories, container, false);

        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(breadcrumb);
        setLists();
        addHandlerForSearchBox(breadcrumb);

        return mView;
    }

    private void setBreadcrumb(ProductBreadcrumb breadcrumb) {
        // The header shows the recipes title string in the search-capable first-tab mode.
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH, getString(R.string.header_recipes), true);
    }

    private void setLists() {
        final List<RecipeCatItem> items = DtoProvider.getRecipeCategories();
        final RecipeCatListAdapter mainAdapter = new RecipeCatListAdapter(this.getActivity(), R.layout.row_recipe_cat, items);
        final ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        mainList.setAdapter(mainAdapter);

        // The recipe adapter starts empty; the search delegate fills it with matching recipes.
        final RecipesListAdapter subAdapter = new RecipesListAdapter(this.getActivity(), R.layout.row_recipe_list);
        final ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);

        // Kept in fields so the search delegate and the close button can switch between the
        // category list and the result list.
        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
    }

    private void setItemResponse(final List<RecipeCatItem> items, ListView mainList, ListView subList,
                                 final RecipeCatListAdapter mainAdapter, final RecipesListAdapter subAdapter) {
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into items, because the main adapter was built from
                // that same list.
                RecipeCatItem item = items.get(position);
                FragmentData data = RecipeListFragment.createData(item.getId());
                RecipeCatFragment.this.setCurrentView(RecipeListFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });
        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Results are taken from the adapter, whose contents come from the search filter
                // rather than from items.
                RecipesListItem item = subAdapter.getItem(position);
                FragmentData data = RecipeDetailFragment.createData(item.getId());
                RecipeCatFragment.this.setCurrentView(RecipeDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        // Created only after setLists has assigned both wrapper fields.
        this.sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
    }

    private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
        searchBox = breadcrumb.GetSearchBox();
        SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);
        searchBox.addTextChangedListener(textWatcher);

        final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();
        breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on sfDelegate already existing, which onCreateView ensures by calling
                // setLists before this method.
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
        // Text changes are ignored while the delegate is still null.
        if (sfDelegate != null) {
            sfDelegate.filter(searchTerm);
        }
    }

    @Override
    public void onChangeView() {
        super.onChangeView();
        // Hides the keyboard on the search box when navigating away.
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "Recipe Categories";
    }

    @Override
    public void warningIfNoNet(){
        // The alert needs both conditions, no earlier warning and no connection; the flag is set
        // before the dialog is shown, so one offline visit uses up the warning.
        if (!RecipeCatFragment.noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())) {
            RecipeCatFragment.noNetWarned = true;
            CommonFunctions.showAlertDialog(
                    getActivity(),
                    getString(R.string.need_internet_try_again_header),
                    getString(R.string.need_internet_try_again));
        }
    }

    @Override
    public void onDestroyView(){
        // Releases the view references when the view hierarchy is destroyed; the next onCreateView
        // finds them again.
        mView = null;
        mainListWrapper = null;
        subListWrapper = null;

        super.onDestroyView();
    }
}
