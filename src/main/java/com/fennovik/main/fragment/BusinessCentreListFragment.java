/*
 * Shows the business centres of one city. The city id travels in the fragment's FragmentData under
 * the key "City Id" and is written to and read back from the saved instance state, so it survives
 * re-creation. onCreateView resolves the city, sets up the breadcrumb and builds a main list of
 * that city's centres. It also builds a second list whose adapter is handed only to the
 * SearchFilterDelegate, which the search controls drive. Tapping a row in either list opens
 * BusinessCentreDetails for that centre. Location updates are requested when the view is built and
 * removed when it is destroyed.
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

import com.fennovik.TApplication;
import com.fennovik.main.adapter.BusinessCentreListAdapter;
import com.fennovik.model.viewModel.BusinessCentreItem;
import com.fennovik.model.viewModel.BusinessCityItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

public class BusinessCentreListFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {

	/**
	 * Built in setItemResponse from the two wrappers and the search adapter; the search button,
	 * the close button and filter() all act through it.
	 */
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;
	private View mView;
	private View mainListWrapper;
	private View subListWrapper;
	private String cityName;
	private EditText searchBox;
	
	/**
	 * Packs the city id under the same "City Id" key that onCreateView, setLists and
	 * onSaveInstanceState read, so callers can open this screen for a given city.
	 */
	public static FragmentData createData(Integer cityId){
		FragmentData data = new FragmentData();
		data.put("City Id", cityId);
		return data;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mView = inflater.inflate(R.layout.fragment_businesscentre_list, container, false);

		//request location update
		((TApplication) getActivity().getApplication()).getLocationHelper().requestLocationUpdates();
		
		// When the system re-creates the fragment its FragmentData can be missing, so the id saved
		// in onSaveInstanceState is wrapped again; either FragmentData or a saved state must be
		// present for the cast below to have data to read.
		if (getData() == null && savedInstanceState != null) {
			//Restore the fragment's state here
			setData(createData(savedInstanceState.getInt("City Id")));
		}
		
		// The lookup result is used without a null check, so the id must match a known city.
		BusinessCityItem city = DtoProvider.getBusinessCityById((Integer)getData().get("City Id"));

		ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
		// Kept in a field for getReportScreen, which builds the screen name from it.
		cityName = city.getName();
		
		setBreadCrumb(city, breadcrumb);
		
		//item response
		setLists();

		addHandlerForSearchBox(breadcrumb);
		
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Uses the key from createData so the restore branch in onCreateView finds it.
		outState.putInt("City Id", (Integer)getData().get("City Id"));
		
		super.onSaveInstanceState(outState);
	}
	
	private void setLists(){
		// The main adapter loads its rows from the city id; the search adapter below gets no data
		// here and is handed to the SearchFilterDelegate instead.
		final BusinessCentreListAdapter mainAdapter = new BusinessCentreListAdapter(getActivity(), R.layout.row_businesscentre_list, false);
		mainAdapter.setData((Integer)getData().get("City Id"));
		ListView mainList = (ListView) mView.findViewById(R.id.mainList);
		mainList.setAdapter(mainAdapter);
		
		final BusinessCentreListAdapter subAdapter = new BusinessCentreListAdapter(getActivity(), R.layout.row_businesscentre_list, true);
		ListView subList = (ListView) mView.findViewById(R.id.subList);		
		subList.setAdapter(subAdapter);

		// These fields must be assigned before setItemResponse, which passes them into the
		// SearchFilterDelegate.
		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);
		
		setItemResponse(mainList, subList, mainAdapter, subAdapter);
	}
	
	private void setBreadCrumb(final BusinessCityItem city, ProductBreadcrumb breadcrumb){
		breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SEARCH, getString(R.string.business_centre), city.getName());
		breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backToPrevious();
			}
		});
		
		// Jumps straight to the top-level BusinessCentreFragment with no data and the backward
		// animation, while the back button above calls backToPrevious.
		breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentView(BusinessCentreFragment.class, null, AppAnimation.SAME_TAB_BACKWARD);
			}
		});
	}
	
	private void setItemResponse(final ListView mainList, final ListView subList, 
			final BusinessCentreListAdapter mainAdapter, final BusinessCentreListAdapter subAdapter){
		
		// Each listener reads the row from its own adapter by position and opens the details
		// screen with that centre's id; the search list needs a separate listener because it is a
		// separate ListView.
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
		
		// Created after both adapters exist so it can drive the search list; the close button
		// later passes the same wrappers to stopSearch.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
	}
	
	private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb){
		searchBox = breadcrumb.GetSearchBox();
		
		SearchTextWatcher textWatcher = 
			new SearchTextWatcher(searchBox, this);
		// Each text change reaches filter() on this fragment through the SearchFilter interface.
		searchBox.addTextChangedListener(textWatcher);

		final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();

		breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delegate is read when the button is clicked, not when the listener is
				// created.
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
	
	/**
	 * Removing location updates here pairs with the request in onCreateView; the view fields are
	 * then cleared so the destroyed layout is no longer referenced.
	 */
	@Override
	public void onDestroyView() {
		((TApplication) getActivity().getApplication()).getLocationHelper().removeLocationUpdates();		
		
		mView = null;
		mainListWrapper = null;
		subListWrapper = null;
		cityName = null;
		searchBox = null;
		
		super.onDestroyView();
	}

	@Override
	public void filter(String searchTerm) {
		// Calls made while no delegate exists are ignored.
		if (sfDelegate != null)
			sfDelegate.filter(searchTerm);
	}

	@Override
	protected String getReportScreen() {
		return "Business Centers of " + cityName;
	}

	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}
	
	@Override
	public void onChangeView() {
		super.onChangeView();
		// Hides the soft keyboard tied to the search box when this screen is left.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}

}
