/*
 * Top screen of the events section: it lists event cities and, while searching, a second list of
 * matching events. Tapping a city opens EventListFragment for it, and tapping a search result
 * opens EventDetailsFragment. The city list comes from DtoProvider and backs both the adapter and
 * the click handler. Search runs through a SearchFilterDelegate that the text watcher and the
 * breadcrumb search buttons share. The screen also warns about a missing network connection until
 * one warning has been shown.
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

import com.fennovik.main.adapter.EventCityListAdapter;
import com.fennovik.main.adapter.EventListAdapter;
import com.fennovik.model.viewModel.EventCityItem;
import com.fennovik.model.viewModel.EventDetail;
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

public class EventFragment extends BaseFragment implements SearchTextWatcher.SearchFilter, CheckedOnceWarning{
	
	private View mView;
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;
	private View mainListWrapper, subListWrapper;
	private EditText searchBox;
	/**
	 * Static and public, so once any instance sets it, every instance skips the network check.
	 */
	public static boolean noNetWarned = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_event, container, false);
      
      //------------------------------------------------------------------------------------------
      //Setting Breadcrumb
      //------------------------------------------------------------------------------------------
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);   
        
        setBreadcrumb(breadcrumb);   
      //------------------------------------------------------------------------------------------
        setLists();
        addHandlerForSearchBox(breadcrumb);
        return mView;
	}
	private void setBreadcrumb(ProductBreadcrumb b){
    	
    	// Top-level breadcrumb mode, titled only with the events header.
    	b.SetMode( ProductBreadcrumb.MODE_TAB1_SEARCH,  getString(R.string.header_events), true);
    	
    }

	private void setLists(){
			// The same list backs the adapter and the click handler, so a row position indexes
			// both.
			final List<EventCityItem> items 		= DtoProvider.getEventCityList(); 
		 	
        	EventCityListAdapter mainAdapter 	= new EventCityListAdapter(getActivity(), R.layout.row_city, items);
        	
        	ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        	mainList.setAdapter(mainAdapter);
        	
        	// The sub adapter starts empty and is handed to the search delegate for search
        	// results.
        	final EventListAdapter subAdapter 	= new EventListAdapter(getActivity(), R.layout.row_event_list);

        	final ListView subList = (ListView) mView.findViewById(R.id.subList);
        	subList.setAdapter(subAdapter);
        	
        	
        	// The wrappers are looked up before setItemResponse so the delegate receives the real
        	// views.
        	mainListWrapper = mView.findViewById(R.id.mainListWrapper);
			subListWrapper = mView.findViewById(R.id.subListWrapper);

        	setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
   	
	}
	private void setItemResponse(final List<EventCityItem> items, ListView mainList, ListView subList, final EventCityListAdapter mainAdapter, final EventListAdapter subAdapter){
		mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// The position is resolved against the shared list rather than the adapter.
				EventCityItem item = items.get(position);
		 		FragmentData fgDt = EventListFragment.createData(item.getId()); 
		 		// The city id becomes the "City Id" argument that EventListFragment reads in
		 		// onCreateView.
		 		setCurrentView(EventListFragment.class, fgDt, AppAnimation.SAME_TAB_FORWARD);
				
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
		
		// The delegate is built after both lists have their click handlers, and only once the
		// wrappers are set.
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
		public void onDestroyView() {
			
			// Here the base class runs first, and the view references are cleared afterwards.
			super.onDestroyView();
			mView = null;
			mainListWrapper = null;
			subListWrapper  = null;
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
			return "Event Cities";
		}
		
		@Override
		public void warningIfNoNet() {
			// The flag is checked first, so connectivity is tested only until the first warning.
			// The flag is set before the dialog is shown.
			if(!noNetWarned){
				 if(!CommonFunctions.isNetworkConnected(getActivity())){
					 noNetWarned = true;
					 CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), 
							 getString(R.string.need_internet_try_again));				 
				 }
			}
		}
}
