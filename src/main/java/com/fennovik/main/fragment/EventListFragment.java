/*
 * Lists the events of one city and lets the user open any of them or search across events. The
 * city id arrives through createData or, after recreation, through the saved bundle. onCreateView
 * looks the city up in DtoProvider, titles the breadcrumb with it and ties the main list adapter
 * to its id. A second list holds search results, and rows in either list open
 * EventDetailsFragment. The search buttons, the text watcher and filter all go through the same
 * SearchFilterDelegate.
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

import com.fennovik.main.adapter.EventListAdapter;
import com.fennovik.model.viewModel.EventCityItem;
import com.fennovik.model.viewModel.EventDetail;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

public class EventListFragment extends BaseFragment implements SearchTextWatcher.SearchFilter{
	
	private View mView;
	private String cityName;
	private View mainListWrapper, subListWrapper;
	private EditText searchBox;
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;

	/**
	 * The "City Id" key must match the one read in onCreateView and written by
	 * onSaveInstanceState.
	 */
	public static FragmentData createData(Integer parentId){
		FragmentData result = new FragmentData();
		result.put("City Id", parentId);
		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the city id so the data can be rebuilt when the fragment is recreated without it.
		outState.putInt("City Id", (Integer)getData().get("City Id"));
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_event_list, container, false);

        
        // The data is restored from the bundle first, because the city lookup below reads it.
        if(getData() == null && savedInstanceState != null){
			setData(createData(savedInstanceState.getInt("City Id")));
		}
        
      //------------------------------------------------------------------------------------------
      //Setting Breadcrumb
      //------------------------------------------------------------------------------------------
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        
        // The city name is kept in cityName for getReportScreen.
        EventCityItem parent = DtoProvider.getEventCityById((Integer)getData().get("City Id")); 
        cityName 		= parent.getName();
        
        
        setBreadCrumb(parent, breadcrumb);
      //------------------------------------------------------------------------------------------
        setLists(parent);
        addHandlerForSearchBox(breadcrumb);
       
        
        return mView;
	}
	private void setBreadCrumb(EventCityItem eventCity, ProductBreadcrumb b){
		
		// Second-level breadcrumb, showing the events header followed by the city name.
		b.SetMode( ProductBreadcrumb.MODE_TAB2_SEARCH, getString(R.string.header_events), eventCity.getName() );
		b.GetBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back goes to the previous screen, while the level-one button always goes to the
				// city list.
				backToPrevious();
			}
        	
        });
        
        b.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
			@Override
	 		public void onClick(View arg0) {
				// EventFragment takes no arguments, so null data is passed.
				setCurrentView(EventFragment.class, null, AppAnimation.SAME_TAB_BACKWARD);
	 		}
	 	});
        
        
	}
	private void setLists(EventCityItem parent){
		 	
        	EventListAdapter mainAdapter 	= new EventListAdapter(getActivity().getApplicationContext(), R.layout.row_event_list);
        	// The main adapter is tied to this city through setData; the sub adapter below gets no
        	// data here.
        	mainAdapter.setData( parent.getId());
        	
        	ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        	mainList.setAdapter(mainAdapter);
        	
        	// The sub list has its own adapter, which starts without data and is handed to the
        	// search delegate.
        	final EventListAdapter subAdapter 	= new EventListAdapter(getActivity().getApplicationContext(), R.layout.row_event_list);

        	final ListView subList = (ListView) mView.findViewById(R.id.subList);
        	subList.setAdapter(subAdapter);
        	
        	
        	// The wrappers are assigned before setItemResponse, which passes them to the delegate.
        	mainListWrapper = mView.findViewById(R.id.mainListWrapper);
			subListWrapper = mView.findViewById(R.id.subListWrapper);

        	setItemResponse(mainList, subList, mainAdapter, subAdapter);
   	
	}
	private void setItemResponse(ListView mainList, ListView subList, final EventListAdapter mainAdapter, final EventListAdapter subAdapter){
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// Each list resolves a tap through its own adapter, so positions from the main and
				// sub lists never mix.
				EventDetail eventDetail = mainAdapter.getItem(position);
				FragmentData fgDt = EventDetailsFragment.createData(eventDetail.getId());
				setCurrentView(EventDetailsFragment.class, fgDt, AppAnimation.SAME_TAB_FORWARD);
				
			}
		});



		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				EventDetail eventDetail = subAdapter.getItem(position);
				FragmentData fgDt = EventDetailsFragment.createData(eventDetail.getId());
				setCurrentView(EventDetailsFragment.class, fgDt, AppAnimation.SAME_TAB_FORWARD);
				
			}
		});
		 // The delegate shares mainListWrapper and subListWrapper with the close button handler.
		 this.sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
		 
	}
	
	 private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb){
    	searchBox = breadcrumb.GetSearchBox();
    	// The watcher calls back filter on this fragment as the text changes.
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
    			// Closing hands the delegate the search bar along with both list wrappers.
    			sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper, subListWrapper, getActivity());
    		}
    	});
    }
	 
	@Override
	public void filter(String searchTerm) {
		// Guards calls that arrive before setItemResponse has built the delegate.
		if (sfDelegate != null)
			sfDelegate.filter(searchTerm);
	}
	
	@Override
	public void onChangeView() {
		super.onChangeView();
		// The soft keyboard attached to the search box is dismissed on each view change.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}
	
	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}

	@Override
	protected String getReportScreen() {
		// The report name includes the city, so a city named Riverton reports "Events of
		// Riverton".
		return "Events of " + cityName;
	}
	@Override
	public void onDestroyView() {
		// Clears the view references, the search box and the city name before the base class tears
		// down the view.
		mView = null;
		mainListWrapper = null;
		subListWrapper  = null;
		searchBox       = null;
		cityName        = null;
		super.onDestroyView();
	}
	
}
