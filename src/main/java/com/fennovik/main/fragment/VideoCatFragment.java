/*
 * Shows the video categories and, while a search is running, a second list of matching videos. On
 * a new instance it checks the network, fetches category data in a background task and saves it.
 * It then builds both lists and the search handlers, and starts one background lookup per video to
 * fill in details from its YouTube record. The last lookup to finish drops the invalid videos,
 * saves the rest and reveals the category list. The static newlyCreated flag decides whether a
 * rebuilt view reloads remotely or reuses saved data, and mainListShown decides which list it
 * reveals.
 */
package com.fennovik.main.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennovik.config.AppSetting;
import com.fennovik.main.adapter.VideoCatListAdapter;
import com.fennovik.main.adapter.VideoListAdapter;
import com.fennovik.model.dataModel.VideoCatData;
import com.fennovik.model.dataModel.YoutubeInfo;
import com.fennovik.model.viewModel.VideoCatItem;
import com.fennovik.model.viewModel.VideosListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.get.RemoteDataCollector;
import com.fennovik.util.data.agent.set.ToDbSerializer;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.ImageLoader;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoCatFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {

    private View mView;

    private View mainListWrapper;
    private View subListWrapper;
    private boolean mainListShown;

    private SearchTextWatcher.SearchFilterDelegate sfDelegate;
    private EditText searchBox;

    /**
     * Static, so it is shared by every instance: the constructor sets it and onChangeView clears
     * it, and onCreateView reads it to choose between a full remote load and a rebuild.
     */
    public static boolean newlyCreated;
    /**
     * Set either when there are no videos to look up or when the last lookup finishes; filter
     * ignores input until then.
     */
    private boolean doneLoading = false;

    /**
     * This screen takes no arguments; callers pass the null result straight to setCurrentView.
     */
    public static FragmentData createData() {
        return null;
    }

    /**
     * A new instance always takes the remote-loading path in onCreateView.
     */
    public VideoCatFragment() {
        newlyCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_cat, container, false);

        final ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(breadcrumb);

        // Offline, the only way out is the alert's button, which returns to the previous screen;
        // the view is returned with no lists or wrappers set up.
        if(!CommonFunctions.isNetworkConnected(getActivity())) {
            String message = getString(R.string.need_internet_try_again);
            CommonFunctions.alertNetworkErrorWithCallback(getActivity(), message, new DialogInterface.OnClickListener() {

                                                              @Override
                                                              public void onClick(DialogInterface dialog, int which) {
                                                                  backToPrevious();
                                                              }
                                                          }
            );
        } else {
            // Rebuild path: no remote fetch; the lists and search handlers are set up again and
            // whichever list was visible when the old view was destroyed is revealed.
            if(!newlyCreated) {
                setLists();
                addHandlerForSearchBox(breadcrumb);
                mView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                if(mainListShown) {
                    mainListWrapper.setVisibility(View.VISIBLE);
                } else {
                    subListWrapper.setVisibility(View.VISIBLE);
                }
            } else {
                new AsyncTask<Void, Void, List<VideoCatData>>() {
                    @Override
                    protected List<VideoCatData> doInBackground(Void... params) {
                        // Always requests the fixed "hdpi" density for the configured country.
                        List<VideoCatData> videoData = RemoteDataCollector.getVideoData("hdpi", AppSetting.COUNTRY);

                        return videoData;
                    }

                    @Override
                    protected void onPostExecute(List<VideoCatData> result) {
                        // If the view was destroyed before the fetch returned, the result is
                        // neither saved nor shown.
                        if (mView != null) {
                            ToDbSerializer.clearData(VideoCatData.class);
                            ToDbSerializer.saveToDb(VideoCatData.class, result);

                            // Runs only after the save above, so the lists and the video lookups
                            // are built after the fetched categories are stored.
                            setLists();
                            addHandlerForSearchBox(breadcrumb);

                            List<VideosListItem> items = DtoProvider.getVideos();
                            getVideoInfo(items);
                        }
                    }

                }.execute();
            }
        }

        return mView;
    }

    private void setBreadcrumb(ProductBreadcrumb breadcrumb) {
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB1_SEARCH, getString(R.string.videos), true);
    }

    /**
     * Every lookup task gets the same counter and the same list. With 3 videos the counter starts
     * at 3, each finished task lowers it to 2, 1, 0, and only the task that reaches 0 prunes and
     * saves the list.
     */
    private void getVideoInfo(List<VideosListItem> items) {
        // Counts down the pending lookups so the last one can finish the list
        AtomicInteger count = new AtomicInteger(items.size());

        // With no videos there is nothing to look up, so the list is finished here.
        if (items.isEmpty()) {
            mView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
            mainListWrapper.setVisibility(View.VISIBLE);
            doneLoading = true;
        }

        for (VideosListItem item : items) {
            getYoutubeInfo(item, count, items);
        }
    }

    /**
     * The background part only changes fields of the item; the list itself is pruned and saved in
     * onPostExecute on the main thread, once all lookups are done.
     */
    private void getYoutubeInfo(final VideosListItem item, final AtomicInteger itemCount, final List<VideosListItem> items) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The video id is extracted from the item's URL; the remote lookup uses that id,
                // not the URL.
                String videoId = CommonFunctions.getYoutubeVideoId(item.getUrl());
                YoutubeInfo youtubeInfo = RemoteDataCollector.getYoutubeRecords(videoId);

                // Invalid items, and those whose lookup failed, keep their old fields and are
                // removed once all lookups are done.
                item.setValid(youtubeInfo != null && youtubeInfo.isValid());

                if (item.isValid()) {
                    String vTitle = youtubeInfo.getTitle();
                    String vDes = youtubeInfo.getDescription();
                    String vUpload = youtubeInfo.getUploadTime();
                    String vIconURL = youtubeInfo.getThumbnailURL();
                    Integer vViewCount = youtubeInfo.getViewCount();

                    item.setTitle(vTitle);
                    item.setViewCount(vViewCount);
                    item.setUploadDate(vUpload);
                    item.setDescription(vDes);
                    item.setIconUrl(vIconURL);
                }
                return null;
            }

            private String convertToMqDefaultThumbnail(String sqDefault) {
                int index = sqDefault.lastIndexOf("/");
                String result = sqDefault.substring(0, index + 1) + "mq" + sqDefault.substring(index + 1);
                return result;
            }

            @Override
            protected void onPostExecute(Void result) {
                // All lookup tasks lock the same fragment instance, so the decrement, the zero
                // check and the pruning happen as one step per task.
                synchronized (VideoCatFragment.this) {
                    itemCount.decrementAndGet();
                    // Once every video is checked, drop the invalid ones and store the rest
                    if (itemCount.get() == 0) {
                        // Removing through the iterator is required; removing from the list inside
                        // a for-each loop would throw ConcurrentModificationException.
                        Iterator<VideosListItem> it = items.iterator();
                        while (it.hasNext()) {
                            VideosListItem videoItem = it.next();
                            if (!videoItem.isValid()) {
                                it.remove();
                            }
                        }
                        ToDbSerializer.clearData(VideosListItem.class);
                        ToDbSerializer.saveToDb(VideosListItem.class, items);
                        // Until this flag is set, filter ignores input, also on a view rebuilt
                        // later. Text typed during loading is applied right after.
                        doneLoading = true;
                        // The saved list and doneLoading are updated even when the view is gone;
                        // only the UI step is skipped.
                        if (mView != null) {
                            mView.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                            mainListWrapper.setVisibility(View.VISIBLE);

                            if(searchBox.getText() != null && !searchBox.getText().toString().isEmpty()) {
                                filter(searchBox.getText().toString());
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * The category list gets its data up front; the search-result adapter starts with no data and
     * also receives the list's scroll events.
     */
    private void setLists () {
        List<VideoCatItem> items = DtoProvider.getVideoCatList();

        VideoCatListAdapter mainAdapter = new VideoCatListAdapter(getActivity(), R.layout.row_video_cat, items);
        ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        mainList.setAdapter(mainAdapter);

        VideoListAdapter subAdapter = new VideoListAdapter(getActivity(), R.layout.row_video_list);
        ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);
        subList.setOnScrollListener(subAdapter);

        // Must be assigned before setItemResponse, which gives these two views to the search
        // delegate.
        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        setItemResponse(items, mainList, subList, mainAdapter, subAdapter);
    }

    /**
     * Category clicks open that category's video list; search-result clicks play the video.
     */
    private void setItemResponse(final List<VideoCatItem> items, ListView mainList, ListView subList,
                                 final VideoCatListAdapter mainAdapter, final VideoListAdapter subAdapter) {

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                // The position indexes the same list the category adapter was built from.
                VideoCatItem item = items.get(position);

                FragmentData data = VideosListFragment.createData(item.getId());

                setCurrentView(VideosListFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            }
        });

        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                // Each click checks the network again, because playback needs it.
                if(!CommonFunctions.isNetworkConnected(getActivity())) {
                    CommonFunctions.alertNetworkError(getActivity());
                } else {
                    VideosListItem item = subAdapter.getItem(position);

                    // Up to API level 10 the URL is opened through an ACTION_VIEW intent by
                    // whatever app handles it; later versions play it in YoutubeViewFragment
                    // inside the app.
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD) {
                        String youtube_url = item.getUrl();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube_url));
                        startActivity(intent);
                    } else {
                        FragmentData data = YoutubeViewFragment.createData(item.getUrl(), item.getTitle());
                        setCurrentView(YoutubeViewFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
                    }
                }
            }
        });

        // filter, startSearch and stopSearch all go through this delegate, which shows and hides
        // the two wrappers and fills the search-result adapter.
        sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);
    }

    /**
     * The watcher calls back into filter on this fragment as the text changes.
     */
    private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
        searchBox = breadcrumb.GetSearchBox();
        SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);

        searchBox.addTextChangedListener(textWatcher);

        final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();
        breadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is read when the button is clicked, not when the handler is
                // attached.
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
        // Both checks are needed: the delegate is null until setLists has run, and doneLoading
        // stays false until the lookups finish.
        if (sfDelegate != null && doneLoading) {
            sfDelegate.filter(searchTerm);
        }
    }

    @Override
    public void onChangeView() {
        super.onChangeView();
        // Clearing the shared flag makes the next view creation rebuild from saved data instead of
        // fetching again.
        newlyCreated = false;
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
        // Stops pending image loads so they do not finish after the screen has been left.
        ImageLoader.cancelAll();
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "Video Categories";
    }

    @Override
    public void onDestroyView() {
        // Must be read before the wrappers are cleared. A rebuilt view uses it to show the same
        // list: the search results only when they were showing, else the categories.
        mainListShown = subListWrapper == null || subListWrapper.getVisibility() != View.VISIBLE;

        // The background callbacks check mView for null, so clearing it here keeps a late result
        // from touching a dead view.
        mView = null;
        mainListWrapper = null;
        subListWrapper = null;

        super.onDestroyView();
    }
}
