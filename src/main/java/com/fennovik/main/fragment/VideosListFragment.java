/*
 * Shows the videos of one category chosen on the category screen, with a second list for search
 * results. The category id travels in FragmentData under "Cat Id". If the fragment is recreated
 * without data, the id is restored from the saved state, and onSaveInstanceState writes it back
 * under the same key. onCreateView looks up the category, sets the breadcrumb, builds both lists
 * and wires up the search box. A click on either list checks the network, then opens the video
 * externally on old Android versions or in YoutubeViewFragment.
 */
package com.fennovik.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennovik.main.adapter.VideoListAdapter;
import com.fennovik.model.viewModel.VideoCatItem;
import com.fennovik.model.viewModel.VideosListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.SearchTextWatcher;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.view.ProductBreadcrumb;

public class VideosListFragment extends BaseFragment implements SearchTextWatcher.SearchFilter {

    private View mView;

    private View mainListWrapper;
    private View subListWrapper;

    private SearchTextWatcher.SearchFilterDelegate sfDelegate;
    private EditText searchBox;

    /**
     * Kept only so getReportScreen can name the category; it stays null until onCreateView has
     * run.
     */
    private String videoCatName;

    /**
     * The "Cat Id" key must match the key read in onCreateView and written in onSaveInstanceState.
     */
    public static FragmentData createData(Integer videoCatId) {
        FragmentData data = new FragmentData();

        data.put("Cat Id", videoCatId);

        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_list, container, false);

        // Rebuilds the arguments after the fragment is recreated without them. Bundle.getInt gives
        // 0 when the key is absent.
        if (getData() == null && savedInstanceState != null) {
            setData(VideosListFragment.createData(savedInstanceState.getInt("Cat Id")));
        }

        // The data and its "Cat Id" entry must be present here; the cast unboxes the stored
        // Integer.
        VideoCatItem videoCat = DtoProvider.getVideoCatById((Integer)getData().get("Cat Id"));
        videoCatName = videoCat.getName();

        final ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        setBreadcrumb(breadcrumb, videoCat);
        setList(videoCat);
        addHandlerForSearchBox(breadcrumb);

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the id under the key read above, so a recreated fragment can find the same
        // category again.
        outState.putInt("Cat Id", (Integer)getData().get("Cat Id"));
        super.onSaveInstanceState(outState);
    }

    /**
     * The main adapter is loaded with the category's id, while the search adapter starts empty for
     * the delegate to fill; both adapters also act as scroll listeners for their lists.
     */
    private void setList (VideoCatItem videoCat) {
        VideoListAdapter mainAdapter = new VideoListAdapter(getActivity(), R.layout.row_video_list);
        mainAdapter.setData(videoCat.getId());
        ListView mainList = (ListView) mView.findViewById(R.id.mainList);
        mainList.setAdapter(mainAdapter);
        mainList.setOnScrollListener(mainAdapter);

        VideoListAdapter subAdapter = new VideoListAdapter(getActivity(), R.layout.row_video_list);
        ListView subList = (ListView) mView.findViewById(R.id.subList);
        subList.setAdapter(subAdapter);
        subList.setOnScrollListener(subAdapter);

        // Must be assigned before setItemResponse, which gives these views to the search delegate.
        mainListWrapper = mView.findViewById(R.id.mainListWrapper);
        subListWrapper = mView.findViewById(R.id.subListWrapper);

        setItemResponse(mainList, subList, mainAdapter, subAdapter);

    }

    private void setItemResponse(ListView mainList, ListView subList,
                                 final VideoListAdapter mainAdapter, final VideoListAdapter subAdapter) {

        // The delegate is created before any handler can fire. There is no loading gate, because
        // this screen's data is read locally.
        sfDelegate = new SearchTextWatcher.SearchFilterDelegate(mainListWrapper, subListWrapper, subAdapter);

        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                if(!CommonFunctions.isNetworkConnected(getActivity())) {
                    CommonFunctions.alertNetworkError(getActivity());
                } else {
                    VideosListItem item = mainAdapter.getItem(position);

                    // Up to API level 10 the URL goes out through an ACTION_VIEW intent; later
                    // versions use the in-app player fragment with the URL and title.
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

        subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                                    long id) {
                if(!CommonFunctions.isNetworkConnected(getActivity())) {
                    CommonFunctions.alertNetworkError(getActivity());
                } else {
                    // Search results come from the second adapter, so the position indexes that
                    // adapter and not the category list.
                    VideosListItem item = subAdapter.getItem(position);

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
    }

    private void setBreadcrumb(ProductBreadcrumb breadcrumb, VideoCatItem videoCat) {
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SEARCH, getActivity().getString(R.string.video), videoCat.getName());

        breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevious();
            }
        });

        // Jumps straight to the category screen with its null arguments and a backward animation,
        // skipping any screens in between.
        breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentData data = VideoCatFragment.createData();
                setCurrentView(VideoCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
            }
        });
    }

    private void addHandlerForSearchBox(ProductBreadcrumb breadcrumb) {
        searchBox = breadcrumb.GetSearchBox();
        SearchTextWatcher textWatcher = new SearchTextWatcher(searchBox, this);

        searchBox.addTextChangedListener(textWatcher);

        // Another name for the same breadcrumb; both names refer to one object.
        final ProductBreadcrumb firstBreadcrumb = breadcrumb;
        final LinearLayout searchBarLayout = breadcrumb.GetSearchBarLayout();
        firstBreadcrumb.GetSearchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sfDelegate.startSearch(searchBox, searchBarLayout, getActivity());
            }
        });

        firstBreadcrumb.GetSearchCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search hands both wrappers back to the delegate so it can switch the
                // visible list.
                sfDelegate.stopSearch(searchBox, searchBarLayout, mainListWrapper, subListWrapper, getActivity());
            }
        });
    }

    @Override
    public void filter(String searchTerm) {
        // Calls that arrive before setItemResponse has created the delegate are dropped.
        if (sfDelegate != null) {
            sfDelegate.filter(searchTerm);
        }
    }

    @Override
    public void onChangeView() {
        super.onChangeView();
        CommonFunctions.hideKeyboard(getActivity(), searchBox);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        // Uses the name stored in onCreateView, so it is null if requested before the view exists.
        return "Video List of " + videoCatName;
    }


}
