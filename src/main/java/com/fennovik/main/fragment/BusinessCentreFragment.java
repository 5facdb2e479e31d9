/*
 * Shows the top-level business centre screen, with a main list of cities from DtoProvider and a
 * second list of centres used for search results. The view swaps between the two lists through
 * SearchTextWatcher's delegate. Tapping a city opens BusinessCentreListFragment for that city, and
 * tapping a search result opens BusinessCentreDetails. A bottom bar offers a nearby search from
 * the current location and a view-all screen. Location updates start in onCreateView and stop in
 * onDestroyView.
 */
package com.fennovik.main.fragment;

import android.location.Location;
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
import com.fennovik.main.adapter.BusinessCityListAdapter;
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

import java.util.List;

public class BusinessCentreFragment extends BaseFragment implements
		SearchTextWatcher.SearchFilter {
	/**
	 * Unlike the static view in BusinessCentreDetails, this is per instance and freshly inflated
	 * on each onCreateView.
	 */
	private View mView;
	private EditText searchBox;
	private View mainListWrapper, subListWrapper;
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Location updates start here so a fix may be ready when the nearby button is tapped.
		mView = inflater.inflate(R.layout.fragment_businesscentre, container,
				false);

		((TApplication) getActivity().getApplication()).getLocationHelper()
				.requestLocationUpdates();

		ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView
				.findViewById(R.id.breadcrumb);
		
		setBreadcrumb(breadcrumb);
		setLists();
		addHandlerForSearchBox(breadcrumb);
		setBottomBar();

		return mView;
	}
	
	private void setBreadcrumb(ProductBreadcrumb breadcrumb) {
		// one-tier breadcrumb mode
		breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH,
				getString(R.string.business_centre), true);
	}

	private void setLists() {

		// The same list backs the adapter and the city click handler, so a tapped position indexes
		// straight into it.
		List<BusinessCityItem> items = DtoProvider.getBusinessCityList();
		BusinessCityListAdapter mainAdapter = new BusinessCityListAdapter(
				getActivity(), R.layout.row_city, items);

		ListView mainList = (ListView) mView.findViewById(R.id.mainList);
		mainList.setAdapter(mainAdapter);

		BusinessCentreListAdapter subAdapter = new BusinessCentreListAdapter(
				getActivity(), R.layout.row_businesscentre_list, true);
		ListView subList = (ListView) mView.findViewById(R.id.subList);
		subList.setAdapter(subAdapter);

		// The wrappers are fetched before setItemResponse so the search delegate is built with
		// them set.
		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);

		setItemResponse(items, subAdapter, mainList, subList);
	}

	/**
	 * Set action when each item on the list is clicked
	 * @param items - main list being clicked
	 * @param subAdapter - subList
	 * @param mainList - main ListView
	 * @param subList - subList ListView
	 */
	private void setItemResponse(final List<BusinessCityItem> items,
			final BusinessCentreListAdapter subAdapter, ListView mainList,
			ListView subList) {
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads from the list handed to the adapter rather than from the adapter itself.
				BusinessCityItem item = items.get(position);
				FragmentData data = BusinessCentreListFragment.createData(item
						.getId());
				setCurrentView(BusinessCentreListFragment.class, data,
						AppAnimation.SAME_TAB_FORWARD);
			}
		});
		// Search results open the details screen for the tapped centre's id.
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BusinessCentreItem item = subAdapter.getItem(position);
				FragmentData data = BusinessCentreDetails
						.createData(item.getId());
				setCurrentView(BusinessCentreDetails.class, data, AppAnimation.SAME_TAB_FORWARD);
			}
		});
		// Used by the search buttons and by filter; it must exist before either is used.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
	}

	/**
	 * Add Search bar functionalities to continue
	 * 
	 * @param breadcrumb
	 */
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

	/**
	 * Set the two buttons for Bottom bar
	 */
	private void setBottomBar() {

		// Checks the network before the location and shows a separate alert for each failure; the
		// keys "Latitude" and "Longtitude" are spelled exactly as the receiving fragment must read
		// them.
		mView.findViewById(R.id.search_nearby_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (CommonFunctions
								.isNetworkConnected(getActivity())) {

							Location currentLocation = ((TApplication) getActivity().getApplication()).getLocationHelper().getCurrentLocation();
							
							if (currentLocation != null) {

								FragmentData data = new FragmentData();
								data.put("Latitude", currentLocation.getLatitude());
								data.put("Longtitude", currentLocation.getLongitude());
								
								setCurrentView(SearchNearbyResultFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
							} else {
								CommonFunctions.alertLocationError(getActivity());
							}
						} else {
							CommonFunctions.alertNetworkError(getActivity());
						}

					}
				});

		// View all opens its screen with no data.
		mView.findViewById(R.id.business_centre_view_all).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentView(BusinessCentreViewAllFragment.class, null, AppAnimation.SAME_TAB_FORWARD);
					}
				});
		
	}
	
	/**
	 * Stops the updates requested in onCreateView and drops the view references.
	 */
	@Override
	public void onDestroyView() {
		((TApplication) getActivity().getApplication()).getLocationHelper().removeLocationUpdates();
		mView = null;
		mainListWrapper = null;
		subListWrapper = null;
		searchBox = null;
		super.onDestroyView();
	}
	
	@Override
	public void filter(String searchTerm) {
		// Skips filtering until the delegate exists.
		if (sfDelegate != null) {
			sfDelegate.filter(searchTerm);
		}
	}

	@Override
	public void onChangeView() {
		super.onChangeView();
		
		// Hides the keyboard opened from the search box before the screen changes.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}
	
	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}
	
	@Override
	protected String getReportScreen() {
		return "Business Cities";
	}
}
