/*
 * Shows the detail screen for one business centre, picked by an integer id stored in FragmentData
 * under "Item Id". onCreateView reuses or inflates the layout, restores the id from saved state if
 * the fragment has no data, and loads the centre and its city through DtoProvider. It then wires,
 * in order, the breadcrumb navigation, a search result sub-list, the search box, the contact
 * fields, the map and the directions button. The view is held in a static field shared across
 * instances. onDestroyView and onChangeView both remove the map fragment, and onDestroyView also
 * clears the cached references.
 */
package com.fennovik.main.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fennovik.TApplication;
import com.fennovik.main.adapter.BusinessCentreListAdapter;
import com.fennovik.model.viewModel.BusinessCentreInfo;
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

public class BusinessCentreDetails extends BaseFragment implements
		SearchTextWatcher.SearchFilter {
	/**
	 * Static, so the inflated view outlives a single fragment instance; onCreateView detaches it
	 * from its old parent and onDestroyView sets it back to null.
	 */
	private static View mView;
	private EditText searchBox;
	private View mainListWrapper, subListWrapper;
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;

	/**
	 * Cached in onCreateView only so getReportScreen can name the centre; cleared in
	 * onDestroyView.
	 */
	private String businessCentreName;
	
	/**
	 * Stores the id under the same "Item Id" key that onCreateView and onSaveInstanceState read;
	 * for example createData(7) yields data whose "Item Id" is 7.
	 */
	public static FragmentData createData(Integer centreId) {
		FragmentData data = new FragmentData();
		data.put("Item Id", centreId);
		return data;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		// If inflation below throws, this older view is the one returned, so it must first be
		// detached from any previous parent before it can be attached again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null)
				parent.removeView(mView);
		}

		try {
			// The layout contains the map fragment; on InflateException mView keeps its earlier
			// value and the rest of the method works on that view.
			mView = inflater.inflate(R.layout.fragment_businesscentre_detail,
					container, false);
		} catch (InflateException e) {
			/* map is already there, just return view as it is */
			Log.d("Inflate Google map Fragment", "Map Fragment already exist!");

		}
		/**
		 * Checking network availability, warn if there is no internet
		 * connection
		 */

		if (!CommonFunctions.isNetworkConnected(getActivity())) {

			CommonFunctions.alertNetworkError(getActivity());
		}
		
		((TApplication) getActivity().getApplication()).getLocationHelper()
				.requestLocationUpdates();

		// When the fragment is recreated without data, rebuilds it from the id written by
		// onSaveInstanceState; getInt yields 0 if the key was never saved.
		if (getData() == null && savedInstanceState != null) {
			setData(createData(savedInstanceState.getInt("Item Id")));
		}

		// Requires data holding an Integer under "Item Id" by this point, either from the caller
		// or from the restore above.
		int centreId = (Integer)getData().get("Item Id");
		
		final BusinessCentreInfo businessCentre = DtoProvider.getBusinessCentreDetails(centreId);
		businessCentreName = businessCentre.getName();

		// The city lookup only supplies the middle breadcrumb label and the id used by the level-2
		// back button.
		final BusinessCityItem city = DtoProvider
				.getBusinessCityById(businessCentre.getCityId());
		// three-tier breadcrumb mode
		ProductBreadcrumb breadcrumb = ((ProductBreadcrumb) mView
				.findViewById(R.id.breadcrumb))
				.SetMode(ProductBreadcrumb.MODE_TAB3_SEARCH, getString(R.string.business_centre),
						city.getName(), businessCentre.getName());

		setBreadCrumStatus(businessCentre, city, breadcrumb);
		// setLists assigns the list wrappers and sfDelegate, which the search button handlers
		// added next rely on when tapped.
		setLists();
		addHandlerForSearchBox(breadcrumb);
		setContentDetails(businessCentre);
		initilizeMap(businessCentre);
		setGetDirection(businessCentre);

		return mView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the id so onCreateView can rebuild the data when getData() comes back null after
		// recreation.
		outState.putInt("Item Id", (Integer)getData().get("Item Id"));
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Empty or null address2 is hidden with GONE, collapsing its row, while an empty email or fax
	 * only makes its row INVISIBLE, keeping the space; getEmail() and getFax() are dereferenced
	 * directly, so both must be non-null.
	 */
	private void setContentDetails(final BusinessCentreInfo businessCentre) {

		TextView nameTv = (TextView) mView
				.findViewById(R.id.business_centre_detail_name);
		nameTv.setText(businessCentre.getName());

		TextView addressTv = (TextView) mView
				.findViewById(R.id.business_centre_detail_address);
		addressTv.setText(businessCentre.getAddress());
		
		TextView addressTv2 = (TextView) mView
				.findViewById(R.id.business_centre_detail_address2);
		
		if (businessCentre.getAddress2() != null && !businessCentre.getAddress2().equals("")){
			addressTv2.setText(businessCentre.getAddress2());
		} else {
			addressTv2.setVisibility(View.GONE);
		}

		// clickable Telephone number
		final TextView phoneNumberTxt = (TextView) mView
				.findViewById(R.id.business_centre_detail_phone);
		phoneNumberTxt.setText(businessCentre.getTel());
		// Tapping the number asks for confirmation first; YES starts an ACTION_CALL intent and NO
		// only dismisses the dialog.
		phoneNumberTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getString(R.string.dialog_making_a_call_message);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Alert")
				       .setMessage("Making a call to "+phoneNumberTxt.getText()+" ?")
				       .setPositiveButton("YES", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				               Intent callIntent = new Intent(Intent.ACTION_CALL);
				   			   // The URI is built from the displayed text, so whatever getTel()
				   			   // returned, spaces included, becomes the part after "tel:".
				   			   callIntent.setData(Uri.parse("tel:"+phoneNumberTxt.getText()));
				   			   startActivity(callIntent);
				           }
				       })
				       .setNegativeButton("NO", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				               
				           }
				       })
				       .show();
				
				   
			}
		});

		/**
		 * Show the email address if there is one, else hide the email layout
		 */
		LinearLayout email_lyt = (LinearLayout) mView
				.findViewById(R.id.email_default_lyt);
		if (businessCentre.getEmail().length() != 0) {
			// clickable Email Address
			final TextView emailAddressTxt = (TextView) mView
					.findViewById(R.id.business_centre_details_email);
			emailAddressTxt.setText(businessCentre.getEmail());
			emailAddressTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// EXTRA_EMAIL takes an array of recipients, so the single shown address is
					// wrapped in a one-element array.
					String[] address = { (String) emailAddressTxt.getText() };
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.putExtra(Intent.EXTRA_EMAIL, address);
					emailIntent.setType("text/plain");
					startActivity(emailIntent);
				}
			});
		} else {
			email_lyt.setVisibility(View.INVISIBLE);
		}

		/**
		 * Show the fax number if there is one, else hide the fax layout
		 */
		LinearLayout fax_lyt = (LinearLayout) mView
				.findViewById(R.id.fax_default_lyt);
		if (businessCentre.getFax().length() != 0) {
			TextView faxTx = (TextView) mView
					.findViewById(R.id.business_centre_detail_fax);
			faxTx.setText(businessCentre.getFax());
		} else {
			fax_lyt.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Directions need both a network connection and a known current location; otherwise an alert
	 * is shown and the screen stays put.
	 */
	private void setGetDirection(final BusinessCentreInfo businessCentre) {
		Button directionBtn = (Button) mView
				.findViewById(R.id.get_directions_btn);
		directionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonFunctions.isNetworkConnected(getActivity())) {
					Location currentLocation = ((TApplication) getActivity()
							.getApplication()).getLocationHelper()
							.getCurrentLocation();
					if (currentLocation != null) {

						((TApplication) getActivity().getApplication())
								.getLocationHelper().removeLocationUpdates();

						Double current_lat = currentLocation.getLatitude();
						Double current_lng = currentLocation.getLongitude();

						Float target_lat = businessCentre.getLatitude();
						Float target_lng = businessCentre.getLongitude();

						// Passes the device position as doubles and the centre position as floats,
						// in origin-then-target order.
						FragmentData data = MapGetDirectionFragment
								.createData(current_lat, current_lng,
										target_lat, target_lng);
						setCurrentView(MapGetDirectionFragment.class, data,
								AppAnimation.SAME_TAB_FORWARD);
					} else {
						// No fix yet; the dialog's OK button only dismisses it.
						Log.e("", "currentLocation == null");
						new AlertDialog.Builder(getActivity())
								.setTitle("Improve Your Location")
								.setMessage(
										"Cannot get your location. Please check Wi-Fi or GPS location!")
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
					}
				} else {
					CommonFunctions.alertNetworkError(getActivity());
				}
			}
		});
	}

	/**
	 * Back returns to the previous screen, level 1 opens the city list with no data, and level 2
	 * opens the centre list for this centre's city id.
	 */
	private void setBreadCrumStatus(final BusinessCentreInfo businessCentre,
			final BusinessCityItem city,
			ProductBreadcrumb b) {

		b.GetBackButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backToPrevious();
			}
		});
		
		b.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setCurrentView(BusinessCentreFragment.class, null,
						AppAnimation.SAME_TAB_BACKWARD);
			}
		});

		b.GetBackToLv2Button().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				FragmentData data = BusinessCentreListFragment.createData(city
						.getId());
				setCurrentView(BusinessCentreListFragment.class, data,
						AppAnimation.SAME_TAB_BACKWARD);
			}
		});
	}

	/**
	 * Add Search bar functionalities to continue
	 * 
	 * @param breadcrumb
	 */
	private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
		// Text changes reach this fragment's filter through SearchTextWatcher, and filter forwards
		// them to sfDelegate.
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

		breadcrumb.GetSearchCloseButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper,
								subListWrapper, getActivity());
					}
				});
	}

	/**
	 * This screen has only the search result sub-list; the wrappers are looked up before
	 * setItemResponse so the delegate receives them already set.
	 */
	private void setLists() {
		BusinessCentreListAdapter subAdapter = new BusinessCentreListAdapter(
				getActivity(), R.layout.row_businesscentre_list, true);
		ListView subList = (ListView) mView
				.findViewById(R.id.subList);
		subList.setAdapter(subAdapter);

		mainListWrapper = mView.findViewById(R.id.mainListWrapper);
		subListWrapper = mView.findViewById(R.id.subListWrapper);

		setItemResponse(subList, subAdapter);
	}

	private void setItemResponse(ListView subList,
			final BusinessCentreListAdapter subAdapter) {
		// A tapped search result opens another details screen of this same class for that centre.
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BusinessCentreItem item = subAdapter.getItem(position);
				FragmentData data = BusinessCentreDetails
						.createData(item.getId());
				setCurrentView(BusinessCentreDetails.class, data,
						AppAnimation.SAME_TAB_FORWARD);
			}
		});
		// The delegate holds both wrappers and the sub adapter, and the start, stop and filter
		// calls all go through it.
		sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
	}

	/**
	 * Initialize Google Maps Android API
	 * */
	private void initilizeMap(final BusinessCentreInfo businessCentre) {
		/* check the status of the Google play service */

		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// Any status other than SERVICE_VERSION_UPDATE_REQUIRED still goes on to set up the map.
		if (status != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

			// The map is looked up in the child fragment manager, so it must be declared in the
			// inflated layout.
			SupportMapFragment fragment = (SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.map);
	        fragment.getMapAsync(new OnMapReadyCallback() {

	            @Override
	            public void onMapReady(GoogleMap googleMap) {
	                //Getting Display Object
	                Display display = getActivity().getWindowManager().getDefaultDisplay();
	                ViewGroup.LayoutParams layoutParams= ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map)).getView().getLayoutParams();
	                // Height becomes 9/16 of the display width using integer division before
	                // rounding; for a width of 1080, 1080*9 = 9720 and 9720/16 = 607.
	                layoutParams.height=Math.round((display.getWidth()*9)/16);

					Float target_lat = businessCentre.getLatitude();
					Float target_lng = businessCentre.getLongitude();

					LatLng target = new LatLng(target_lat, target_lng);
					MarkerOptions marker = new MarkerOptions().position(target);
					googleMap.addMarker(marker);

					// Zooming to Target
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.zoom(13).target(target).build();
					googleMap.moveCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
				}
			});
			
		}
	}

	/**
	 * Stops the location updates requested in onCreateView, removes the map fragment, and nulls
	 * the cached fields, including the static view, so the next onCreateView inflates a fresh
	 * layout.
	 */
	@Override
	public void onDestroyView() {
		
		((TApplication) getActivity().getApplication()).getLocationHelper().removeLocationUpdates();

		// This looks in the activity's support fragment manager, not the child manager used in
		// initilizeMap, and removes the map only if it is found there; commitAllowingStateLoss
		// lets the commit go through even after state has been saved.
		SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
		FragmentManager fM;
		if (mapFragment!=null){
			fM = getFragmentManager();
			fM.beginTransaction().remove(mapFragment).commitAllowingStateLoss(); 
		}
		mainListWrapper = null;
		subListWrapper = null;
        mView = null;
        businessCentreName = null;
		super.onDestroyView();
	}

	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}
	
	@Override
	protected String getReportScreen() {
		// Reads the name cached in onCreateView, for example "Business Center - " followed by the
		// centre name.
		return "Business Center - " + businessCentreName;
	}
	
	@Override
	public void filter(String searchTerm) {
		// Ignores text changes that arrive before setItemResponse has created the delegate.
		if (sfDelegate != null) {
			sfDelegate.filter(searchTerm);
		}
	}
	
	/**
	 * Hides the keyboard for the search box and removes the map fragment the same way
	 * onDestroyView does.
	 */
	@Override
	public void onChangeView() {
		super.onChangeView();
		
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
		
		SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map); 
		FragmentManager fM;
		if (mapFragment!=null){
			fM = getFragmentManager();
			fM.beginTransaction().remove(mapFragment).commitAllowingStateLoss(); 
		}
	}
}
