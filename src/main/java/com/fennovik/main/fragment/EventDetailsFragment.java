/*
 * Shows one event's details and lets the user add it to the device calendar, open a further page
 * for it, or search events from the breadcrumb. onCreateView resolves the event id from the
 * fragment data or, after recreation, from the saved bundle. It loads the event through
 * DtoProvider, then wires the breadcrumb, the search result list, the content views and the two
 * buttons. The calendar button records the calendar's event count before launching the editor, and
 * onActivityResult compares that count with a fresh one to decide whether to thank the user.
 * Search state lives in sfDelegate, which is driven both by the text watcher (through filter) and
 * by the search buttons.
 */
package com.fennovik.main.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.main.adapter.EventListAdapter;
import com.fennovik.model.viewModel.EventDetail;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.ProductBreadcrumb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventDetailsFragment extends BaseFragment implements SearchTextWatcher.SearchFilter{
	
	private View 		mView;
	private String 		eventName;
	private EditText	searchBox;
	/**
	 * Request code for the calendar editor. It stays 0 until the add-to-calendar button sets it,
	 * and onActivityResult matches incoming results against it.
	 */
	private int 		CALENDAR_ACCESS_CODE;
	/**
	 * Number of calendar provider events counted just before the editor opens. It is boxed so
	 * onDestroyView can clear it to null.
	 */
	private Integer 	nEvents;
	/**
	 * Holds the main and sub list wrappers and the sub adapter. It is created in setItemResponse,
	 * so it is null until setLists has run.
	 */
	private SearchTextWatcher.SearchFilterDelegate sfDelegate;
	private View mainListWrapper, subListWrapper;

	/**
	 * Builds the arguments onCreateView expects; the "Item Id" key must match the one read there
	 * and the one written in onSaveInstanceState.
	 */
	public static FragmentData createData(Integer itemId){
		FragmentData result = new FragmentData();
		result.put("Item Id", itemId);
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_event_details, container, false);

        
        // After recreation the fragment data may be gone, so the id saved by onSaveInstanceState
        // is used to rebuild it. This must run before the lookup below reads getData.
        if(getData() == null && savedInstanceState != null){
			setData(createData(savedInstanceState.getInt("Item Id")));
		}
        
      //------------------------------------------------------------------------------------------
      //Setting Breadcrumb
      //------------------------------------------------------------------------------------------
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        
        // The event is fetched by id; its name is kept in eventName for getReportScreen.
        EventDetail item = DtoProvider.getEventById((Integer)getData().get("Item Id")); 
        eventName 		 = item.getName();
        
        
        setBreadCrumb(item, breadcrumb);
      //------------------------------------------------------------------------------------------
        setLists();
        // Runs after setLists, which assigns the list wrappers and sfDelegate that the search
        // buttons pass along.
        addHandlerForSearchBox(breadcrumb);
      //------------------------------------------------------------------------------------------
        setContent(item);
      //------------------------------------------------------------------------------------------
      //Setting up add to Calendar button.
      //------------------------------------------------------------------------------------------
       	setAddToCalendar(item);
      //------------------------------------------------------------------------------------------
      //Setting up find out more button.
      //------------------------------------------------------------------------------------------
       	setFindOutMore(item);
      //------------------------------------------------------------------------------------------
        return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Persists the event id so onCreateView can rebuild the fragment data when getData returns
		// null.
		outState.putInt("Item Id", (Integer)getData().get("Item Id"));
		super.onSaveInstanceState(outState);
	}

	private void setContent(EventDetail item) {
		
		
		  //Loading image 
        ImageView image = (ImageView)mView.findViewById(R.id.eventImage);
        ProgressBar  progressBar =(ProgressBar)mView.findViewById(R.id.progress_bar);
        // The image is cached both in memory and on disc, and the progress bar is handed to the
        // loader together with the image view.
        DisplayImageOptions doption = new DisplayImageOptions.Builder() .cacheInMemory(true)
		.cacheOnDisc(true).build();
     
       ImageLoaderExt.getInstance().displayImage(item.getImageUrl(), image, progressBar, doption);
        
      
      //.....................................................................................
      //Setting Title 
      //.....................................................................................
       TextView tvTitle= (TextView) mView.findViewById(R.id.event_details_title);
       tvTitle.setText(item.getName());
      //.....................................................................................
      //Setting time 
      //.....................................................................................
       TextView tvTime= (TextView) mView.findViewById(R.id.event_details_time);
       
       
       // The raw date string is the fallback: if parsing fails, it is shown unchanged.
       String formatedTime = item.getDate();
       
       // Stored dates use year-month-day hour:minute:second and are shown as a two-digit day, a
       // three-letter month and a four-digit year, with the time dropped.
       SimpleDateFormat  orgFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
           
       Date date;
	try {
		date = orgFormat.parse(item.getDate());
		formatedTime 	= newFormat.format(date);
	} catch (ParseException e) {
		e.printStackTrace();
	}
       
     
       tvTime.setText(formatedTime); 
      //.....................................................................................
      //Setting Venue 
      //.....................................................................................
       TextView tvVenue= (TextView) mView.findViewById(R.id.event_details_venue);
       tvVenue.setText(item.getVenue());
      //.....................................................................................
      //Setting description 
      //.....................................................................................
       WebView tvDesc= (WebView) mView.findViewById(R.id.event_details_description);
       

       // The description is rendered in a WebView from a shared HTML template, which
       // CommonFunctions.getHtml fills with grey body text, black bold text and the font size.
       String htmlTemplate = getString(R.string.htmlFormatForCommonPages);
       
       int normalTextColor = getResources().getColor(R.color.grey);
       int boldTextColor = getResources().getColor(R.color.black);
       
       // getDimension returns pixels, so dividing by density converts back to density-independent
       // units. For example, 24 px at density 1.5 gives 16; the cast truncates, so 25 px at 1.5
       // (16.67) also becomes 16.
       int fontSize = (int)(getResources().getDimension(R.dimen.event_description_text)/getResources().getDisplayMetrics().density);
       CommonFunctions.loadWebview(tvDesc, CommonFunctions.getHtml(htmlTemplate, normalTextColor, fontSize,  boldTextColor, item.getDescription()));
   	
	}
	
	

	private void setFindOutMore(final EventDetail item) {
		mView.findViewById(R.id.findOutMoreBtn).setOnClickListener(new View.OnClickListener() {
       	 @Override
       	 public void onClick(View v) {
       		 
       		 	// Opens FindOutMoreFragment forward in the same tab, passing it the event's URL
       		 	// and name.
       		 	FragmentData fgDt = FindOutMoreFragment.createData(item.getUrl(), item.getName()); 
       		 	setCurrentView( FindOutMoreFragment.class, fgDt,  AppAnimation.SAME_TAB_FORWARD);
       	 }});
	}

	private void setAddToCalendar(final EventDetail item) {
		mView.findViewById(R.id.addToCalendarBtn).setOnClickListener(new View.OnClickListener() {
              	 @Override
              	 public void onClick(View v) {
				   SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				   // The start time defaults to 0L, so if the date string fails to parse, the
				   // editor receives the epoch as its begin time.
				   long time = 0L; 
				   try {
				       Date date = formatter.parse(item.getDate());
				       time  = date.getTime();
				   } catch (ParseException e) {
					   e.printStackTrace();
				   }
						
				    // The count is taken right before the editor starts, so onActivityResult can
				    // tell whether a row was added.
				    nEvents = getEventCount();
				    Intent intent = new Intent(Intent.ACTION_EDIT);
					// ACTION_EDIT with the calendar event item type opens a calendar event editor
					// prefilled with the extras below.
					intent.setType("vnd.android.cursor.item/event");
					intent.putExtra("allDay", true);
					intent.putExtra("beginTime", time);
					// The end is one hour after the start, even though the event is flagged
					// all-day above.
					intent.putExtra("endTime", time + DateUtils.HOUR_IN_MILLIS);
					intent.putExtra("title",item.getName());
					// The description is HTML, so Html.fromHtml turns it into plain text for the
					// calendar.
					intent.putExtra("description", Html.fromHtml(item.getDescription()).toString());
					intent.putExtra("eventLocation", item.getVenue());
				    CALENDAR_ACCESS_CODE = 4267;
				    // startActivityForResult routes the editor's return to onActivityResult with
				    // this request code.
				    startActivityForResult(intent, CALENDAR_ACCESS_CODE);
				}});
	}

	private void setBreadCrumb(final EventDetail event, ProductBreadcrumb b){
		// The city name fills the breadcrumb's middle level, and the event name fills the last
		// level.
		String cityName = DtoProvider.getEventCityNameById(event.getCityId());
		
		b.SetMode( ProductBreadcrumb.MODE_TAB3_SEARCH, getString(R.string.header_events), cityName, event.getName());
		b.GetBackButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back returns to whatever screen came before, while the two level buttons below
				// jump to fixed screens.
				backToPrevious();
			}
        	
        });
        
        b.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
			@Override
	 		public void onClick(View arg0) {
				// Level one is the city list, opened with no data and a backward animation.
				setCurrentView(EventFragment.class, null, AppAnimation.SAME_TAB_BACKWARD);
	 		}
	 	});
        
        b.GetBackToLv2Button().setOnClickListener(new View.OnClickListener() {
 			@Override
 	 		public void onClick(View arg0) { 			
 	 			// Level two reopens the event list for this event's city.
 	 			FragmentData fgDt = EventListFragment.createData(event.getCityId()); 
 	 			setCurrentView(EventListFragment.class, fgDt, AppAnimation.SAME_TAB_BACKWARD);
 	 		}
 	 	});
        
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
    			// Both the search button and the close button go through sfDelegate; close also
    			// receives both list wrappers.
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
	private void setLists(){
        	
        	// Only a sub list exists here. Its adapter starts empty and is handed to the search
        	// delegate, so it carries search results rather than a fixed list.
        	EventListAdapter subAdapter 	= new EventListAdapter(getActivity().getApplicationContext(), R.layout.row_event_list);

        	ListView subList = (ListView) mView.findViewById(R.id.subList);
        	subList.setAdapter(subAdapter);
        	
        	// The wrappers must be assigned before setItemResponse, which passes them into the new
        	// SearchFilterDelegate.
        	mainListWrapper = mView.findViewById(R.id.mainListWrapper);
			subListWrapper = mView.findViewById(R.id.subListWrapper);

        	setItemResponse(subList, subAdapter);
   	
	}
	private void setItemResponse(ListView subList, final EventListAdapter subAdapter){
		subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				EventDetail eventDetail = subAdapter.getItem(position);
				FragmentData fgDt = EventDetailsFragment.createData(eventDetail.getId());
				// Picking a search result opens another EventDetailsFragment for that event,
				// moving forward in the same tab.
				setCurrentView(EventDetailsFragment.class, fgDt, AppAnimation.SAME_TAB_FORWARD);
				
			}
		});
		
		this.sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
		
	}
	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent data) {
		   super.onActivityResult(requestCode, resultCode, data);
		   boolean isEventAdded = false;
		   // Results from any request other than the calendar editor are ignored.
		   if(requestCode == CALENDAR_ACCESS_CODE){
			   //if the event count grew since the calendar was opened, the event was added
			   int x = getEventCount();
			   // Compares against nEvents, which the add-to-calendar click sets. For example, 12
			   // events before and 13 after shows the dialog, while cancelling leaves 12 and shows
			   // nothing.
			   isEventAdded = x > nEvents;
			   if(isEventAdded){
				   String message = getActivity().getString(R.string.thank_you_);
				   String details = getActivity().getString(R.string.event_added_to_calendar_);
				   CommonFunctions.showAlertDialog(getActivity(), message, details);
			   }
		   }
	}

	private int getEventCount() {
		ContentResolver cr = getActivity().getContentResolver();
		// Queries the calendar provider's events table; only calendar_id is projected because only
		// the row count is used.
		Uri uri = Uri.parse("content://com.android.calendar/events");
		String[] proj = new String[] { "calendar_id" };
		Cursor cursor = cr.query(uri, proj, null, null, null);
		int x = cursor.getCount();
		// The cursor is closed before returning, since only its count is needed.
		cursor.close();
		return x;
	}
	
	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}

	@Override
	protected String getReportScreen() {
		// The report name includes the event, so an event called Open Day reports "Event - Open
		// Day".
		return "Event - " + eventName;
	}

	@Override
	public void onDestroyView() {
		// Drops the view references and per-view state so this fragment does not keep the
		// destroyed view hierarchy.
		mainListWrapper = null;
		subListWrapper = null;
		mView = null;
		nEvents = null;
		eventName = null;
		super.onDestroyView();
	}
	
	
	@Override
	public void onChangeView() {
		super.onChangeView();
		// When the base class signals a view change, the soft keyboard attached to the search box
		// is dismissed.
		CommonFunctions.hideKeyboard(getActivity(), searchBox);
	}

	@Override
	public void filter(String searchTerm) {
		// The null check covers calls that arrive before setItemResponse has created the delegate.
		if (sfDelegate != null)
			sfDelegate.filter(searchTerm);
	}
    
	
	
}
