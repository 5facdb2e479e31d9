/*
 * Shows every business centre in one list, with no city restriction, fetched once from DtoProvider
 * and handed to the main adapter. A second list's adapter goes only to the SearchFilterDelegate,
 * which the breadcrumb's search button, close button and text watcher drive through filter().
 * Tapping a row in either list opens BusinessCentreDetails for that centre. The screen takes no
 * FragmentData, so it has no state to save or restore.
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

import com.fennovik.main.adapter.BusinessCentreListAdapter;
import com.fennovik.model.viewModel.BusinessCentreItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

import java.util.List;

public class BusinessCentreViewAllFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {

	private SearchTextWatcher.SearchFilterDelegate sfDelegate;
	private View mView;
	private View mainListWrapper;
	private View subListWrapper;
	private EditText searchBox;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_businesscentre_viewall, container, false);

		ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);

		setBreadcrumb(breadcrumb);

		//item response
		setLists();

		addHandlerForSearchBox(breadcrumb);
		
		return mView;
	}

	
	private void setLists(){
		// Loaded once per view creation; the same list fills the main adapter.
		List<BusinessCentreItem> items = DtoProvider.getAllBusinessCentres();
		
		ListView mainList = (ListView) mView.findViewById(R.id.mainList);
		// Both adapters here are constructed with true; the main one is filled with the full list
		// through setData(List) rather than a city id.
		final BusinessCentreListAdapter mainAdapter = new BusinessCentreListAdapter(getActivity(), R.layout.row_businesscentre_list, true);
		mainAdapter.setData(items);
		mainList.setAdapter(mainAdapter);

		final BusinessCentreListAdapter subAdapter = new BusinessCentreListAdapter(getActivity(), R.layout.row_businesscentre_list, true);
		ListView subList = (ListView) mView.findViewById(R.id.subList);		
		subList.setAdapter(subAdapter);

		// Assigned before setItemResponse because the delegate is built from these fields.
		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);
		
		setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
	}
	
	private void setBreadcrumb(ProductBreadcrumb breadcrumb){
		// Uses the single-title search mode; with no city level there is only a back button to
		// wire.
		breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH, getString(R.string.business_centre));
		breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToPrevious();
			}
		});
	}
	
	private void setItemResponse(List<BusinessCentreItem> items, final ListView mainList, final ListView subList, 
			final BusinessCentreListAdapter mainAdapter, final BusinessCentreListAdapter subAdapter){
		
		// Each handler looks the row up in the adapter of the list that was tapped, so a position
		// always maps into that list's own rows.
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BusinessCentreItem item =  mainAdapter.getItem(position);
				FragmentData data = BusinessCentreDetails.createData(item.getId());
				setCurrentView(BusinessCentreDetails.class, data, AppAnimation.SAME_TAB_FORWARD);
			}
		});
		
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				BusinessCentreItem item =  subAdapter.getItem(position);
				FragmentData data = BusinessCentreDetails.createData(item.getId());
				setCurrentView(BusinessCentreDetails.class, data, AppAnimation.SAME_TAB_FORWARD);
			}
		});
		
		// The delegate holds the search adapter and both wrappers; filter() and the search buttons
		// all act through it.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
	}
	
	private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb){
		searchBox = breadcrumb.GetSearchBox();
		
		SearchTextWatcher textWatcher = 
			new SearchTextWatcher(searchBox, this);
		// Typing is passed to filter() below through the SearchFilter interface.
		searchBox.addTextChangedListener(textWatcher);
		
		final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();
		
		breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// sfDelegate is read at click time, by which point setLists has assigned it.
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
		// Does nothing if the delegate has not been created yet.
		if (sfDelegate != null)
			sfDelegate.filter(searchTerm);
	}

	@Override
	protected String getReportScreen() {
		return "Business Center View All";
	}

	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}
	
	@Override
	public void onChangeView() {
		super.onChangeView();
		// Hides the keyboard tied to the search box when this screen is left.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}
}
