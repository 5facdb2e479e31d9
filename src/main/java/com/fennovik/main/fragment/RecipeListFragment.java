/*
 * Lists the recipes of one category, with a search mode that swaps the main list for a second,
 * filtered list. The category id in the fragment data drives the category lookup, the breadcrumb,
 * the main adapter and the saved state. setItemResponse creates sfDelegate, which filter, the
 * search button and the close button all use, so onCreateView builds the lists before it wires the
 * search box. Typing in the breadcrumb's search box reaches filter through SearchTextWatcher, and
 * the delegate fills the sub adapter and switches which wrapper is shown. Tapping a row in either
 * list opens RecipeDetailFragment for that recipe.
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

import com.fennovik.main.adapter.RecipesListAdapter;
import com.fennovik.model.viewModel.RecipeCatItem;
import com.fennovik.model.viewModel.RecipesListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

import java.util.List;

public class RecipeListFragment extends BaseFragment implements SearchTextWatcher.SearchFilter{

    private View mainListWrapper, subListWrapper;
    private View mView;
    private EditText searchBox;
    private SearchTextWatcher.SearchFilterDelegate sfDelegate;
    private String recipeCatName;

    /**
     * Stores the category id under "Cat Id", the key read in onCreateView, setLists and
     * onSaveInstanceState.
     */
    public static FragmentData createData(Integer recipeCatId) {

        FragmentData data = new FragmentData();

        data.put("Cat Id", recipeCatId);

        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_recipe_list, container, false);

        // When the fragment is recreated without data, it restores the category id from the saved
        // state and marks itself as the current fragment again.
        if (getData() == null && savedInstanceState != null) {
            setData(createData(savedInstanceState.getInt("Cat Id")));
            setAsCurrentFragment();
        }

        RecipeCatItem recipeCat = DtoProvider.getRecipeCatById((Integer) getData().get("Cat Id"));
        // The name is kept for getReportScreen, which runs outside this method.
        recipeCatName = recipeCat.getName();
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(breadcrumb, recipeCat);
        setLists(recipeCat);
        // Must follow setLists, because the search buttons call sfDelegate, which setItemResponse
        // creates.
        addHandlerForSearchBox(breadcrumb);

        return mView;
    }

    private void setLists(RecipeCatItem recipeCat) {
        // The main list's click handler indexes into this list, while the main adapter loads its
        // own rows from the category id, so both must hold the same recipes in the same order.
        final List<RecipesListItem> items = DtoProvider.getRecipesInCategory((Integer) getData().get("Cat Id"));

        RecipesListAdapter mainAdapter = new RecipesListAdapter(getActivity(), R.layout.row_recipe_list);
        mainAdapter.setData(recipeCat.getId());
        ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        mainList.setAdapter(mainAdapter);

        // The sub adapter starts empty and is filled by the search delegate with the matches for
        // the current term.
        final RecipesListAdapter subAdapter = new RecipesListAdapter(getActivity(), R.layout.row_recipe_list);
        ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);

        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
    }

    private void setBreadcrumb(final ProductBreadcrumb breadcrumb, final RecipeCatItem recipeCat) {
        // Two breadcrumb levels, with the search mode enabled.
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SEARCH, getString(R.string.Recipe), recipeCat.getName());

        breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevious();
            }
        });

        breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentView(RecipeCatFragment.class, RecipeCatFragment.createData(), AppAnimation.SAME_TAB_BACKWARD);
            }
        });
    }

    private void setItemResponse(final List<RecipesListItem> items, ListView mainList, final ListView subList, final RecipesListAdapter mainAdapter, final RecipesListAdapter subAdapter) {
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The tap position is mapped through the unfiltered items list, which is valid
                // because the main list is never filtered.
                RecipesListItem item = items.get(position);

                FragmentData data = RecipeDetailFragment.createData(item.getId());
                setCurrentView(RecipeDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Search results come from the sub adapter itself, so positions follow the
                // filtered rows.
                RecipesListItem item = subAdapter.getItem(position);

                FragmentData data = RecipeDetailFragment.createData(item.getId());
                setCurrentView(RecipeDetailFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        // The delegate gets both wrappers and the sub adapter, so it can swap visibility and
        // refill results when filter runs.
        sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
    }


    private void addHandlerForSearchBox(final ProductBreadcrumb breadcrumb) {
        searchBox = breadcrumb.GetSearchBox();

        // The watcher calls back into this fragment's filter as the search text changes.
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
                // Closing the search gets both wrappers so the main list can be shown again.
                sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper, subListWrapper, getActivity());
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The guard skips writing a category id when no data was ever set.
        if (getData() != null)
            outState.putInt("Cat Id", (Integer) getData().get("Cat Id"));
    }

    @Override
    public void filter(String searchTerm) {
        // The null check covers text events that arrive before setItemResponse has created the
        // delegate.
        if (sfDelegate != null)
            sfDelegate.filter(searchTerm);
    }

    @Override
    public void onChangeView() {
        super.onChangeView();
        // Hides the keyboard when the fragment leaves the screen, so it does not stay open over
        // the next view.
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        // Uses the name cached in onCreateView, which onDestroyView clears.
        return "Recipe List of " + recipeCatName;
    }

    @Override
    public void onDestroyView() {

        // View references are dropped here, but sfDelegate keeps its own references to the
        // wrappers until the fragment itself goes away.
        mView = null;
        mainListWrapper = null;
        subListWrapper = null;
        searchBox = null;
        recipeCatName = null;

        super.onDestroyView();
    }

}
