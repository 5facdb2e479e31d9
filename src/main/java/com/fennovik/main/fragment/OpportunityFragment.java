/*
 * Shows the opportunity page: a banner image sized to 16:9 of the screen width, an HTML
 * description in a WebView, a collapsible description area and a callback form. onCreateView
 * inflates the layout first, because every helper reads views and layout params from mView. The
 * banner URL and description both come from the app config returned by DtoProvider. Submitting the
 * form checks the network, validates name, email and contact number, and posts them with the
 * country on a background task. A result of 0 opens the thank-you page; any other result shows the
 * server's error message.
 */
package com.fennovik.main.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.dataModel.GeneralResultData;
import com.fennovik.model.viewModel.UserInfo;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.DataPoster;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;

/**
 * CheckedOnceWarning is implemented through warningIfNoNet, which shows the no-internet dialog at
 * most once per process for this class.
 */
public class OpportunityFragment extends BaseFragment implements CheckedOnceWarning {
    private View mView;

    /* Fixed height of the collapsed content, taken from the layout */
    private int contentCapHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_opportunity, container, false);

        /* Set the banner ratio 16:9 */
        setBannerRatio();
        /* Set other content */
        setContent();

        // This reads the layout's fixed wrapper height before any toggle can replace it with
        // WRAP_CONTENT, so it must run right after inflation.
        setShowMoreAndLess();

        /* Read UserInfo object, if information exist, fill in the corresponding text boxes */
        setUserInfoAndSubmitButton();

        return mView;
    }


    private void setContent() {
        // getPages().getOpportunityData() supplies both the banner image URL and the description
        // HTML used below.
        AppConfigData appConfig = DtoProvider.getAppConfig();

        ImageView imv = (ImageView) mView.findViewById(R.id.banner);
        CommonFunctions.setMaxWidthHeightImageView169(imv, getActivity());

        //show loading when loading image
        final ProgressBar loading = (ProgressBar) mView.findViewById(R.id.loading);
        // The banner is cached on disc but not in memory, so repeat visits avoid the network
        // without keeping the bitmap in RAM.
        final DisplayImageOptions doption = new DisplayImageOptions
                .Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
        // The loading ProgressBar is handed to the loader, which is given charge of it while the
        // image downloads.
        ImageLoaderExt.getInstance()
                .displayImage(appConfig.getPages().getOpportunityData().getImageUrl(), imv, loading, doption);

        /* Content */
        String template = getString(R.string.htmlFormatForCommonPages);
        String description =  appConfig.getPages().getOpportunityData().getDescription();
        int normalTextColor = getResources().getColor(R.color.grey);
        int boldTextColor = getResources().getColor(R.color.black);

        WebView content = (WebView) mView.findViewById(R.id.opportunityDescription);
        content.setWebViewClient(new MyWebViewClient());

        // Converts the dimension from pixels back to density-independent units: 24px on a density
        // of 2.0 gives a text size of 12.
        int textSize = (int)(getResources().getDimension(R.dimen.about_us_text_size) / getResources().getDisplayMetrics().density);

        // The template is filled with the grey body colour, the text size, the black bold colour
        // and the description, and the result goes into the WebView.
        CommonFunctions.loadWebview(content, CommonFunctions.getHtml(template, normalTextColor, textSize, boldTextColor, description));
    }

    /**
     * Every link tapped in the description is opened inside the app rather than in the WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            FragmentData data = OpportunityUrlFragment.createData(url);
            setCurrentView(OpportunityUrlFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
            // Returning true stops the WebView from loading the URL itself; OpportunityUrlFragment
            // shows it instead.
            return true;

        }
    }

    private void setBannerRatio(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ImageView imv = (ImageView) mView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
        // The height is scaled by 9/16 of the display width: a 720-pixel-wide display gives a
        // 405-pixel banner. The params are changed in place on the freshly inflated view, before
        // its first layout.
        layoutParams.height = Math.round(display.getWidth() * 9 / 16);
    }

    private void setUserInfoAndSubmitButton(){
        final TextView nameInput = (TextView) mView.findViewById(R.id.name_input);
        final TextView emailInput = (TextView) mView.findViewById(R.id.email_input);
        final TextView contactInput = (TextView) mView.findViewById(R.id.contact_no_input);

        /* Retrieve UserInfo Object */
        UserInfo userInfo = DtoProvider.getUserInfo(getActivity());

        // Only non-empty stored values are copied in, so a field with nothing saved keeps the text
        // from the layout.
        if (userInfo.getName() != null && !userInfo.getName().isEmpty()) {
            nameInput.setText(userInfo.getName());
        }
        if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()) {
            emailInput.setText(userInfo.getEmail());
        }
        if (userInfo.getContactNo() != null && !userInfo.getContactNo().isEmpty()) {
            contactInput.setText(userInfo.getContactNo());
        }

        mView.findViewById(R.id.submitBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the user gets an alert, and neither validation nor the post
                // takes place.
                if (!CommonFunctions.isNetworkConnected(getActivity())) {
                    CommonFunctions.alertNetworkError(getActivity());
                    return;
                }

                // result stays true only if all three checks pass. Each check runs even after an
                // earlier one fails, so every field gets validated in the same tap.
                boolean result = true;

                /* Validate before posting to server */

                if (!CommonFunctions.checkValidInputTextView(nameInput, "TEXT", R.string.validate_empty_full_name)) {
                    result = false;
                }

                if (!CommonFunctions.checkValidInputTextView(emailInput, "EMAIL", R.string.validate_empty_email)) {
                    result = false;
                }

                if (!CommonFunctions.checkValidInputTextView(contactInput, "PHONE", R.string.validate_empty_mobile_no)) {
                    result = false;
                }

                /* If the content pass the validation, post to server */
                if (result) {
                    // The post runs off the main thread in doInBackground; onPostExecute then
                    // handles the answer back on the main thread.
                    AsyncTask<Void, Void, GeneralResultData> myTask = new AsyncTask<Void, Void, GeneralResultData>() {

                        @Override
                        protected GeneralResultData doInBackground(Void... params) {
                            /* Prepare query key-value pairs */
                            String name = nameInput.getText().toString();
                            String email = emailInput.getText().toString();
                            String contact = contactInput.getText().toString();
                            // The country is fixed by AppSetting.COUNTRY and is never entered by
                            // the user.
                            String country = AppSetting.COUNTRY;
                            GeneralResultData data = DataPoster.postCallBackForm(
                                    name,
                                    email,
                                    contact,
                                    country);
                            return data;
                        }

                        @Override
                        protected void onPostExecute(GeneralResultData data) {
                            // The user has left this screen: there is nothing to show the answer on.
                            if (!isAdded()) {
                                return;
                            }
                            /* If the post was successful, forward to the thank-you page, otherwise show the error message */
                            if (data != null) {
                                // A result of 0 means success. Any other value shows the server's
                                // error message, and a null answer shows nothing.
                                if (data.getResult() == 0) {
                                    // The thank-you page needs no arguments, so its data is null.
                                    setCurrentView(OpportunityThankFragment.class, null, AppAnimation.SAME_TAB_FORWARD);
                                } else {
                                    CommonFunctions.showAlertDialog(getActivity(), "", data.getErrorMsg());
                                }
                            }
                        }
                    };
                    myTask.execute();
                }
            }
        });
    }

    private void setShowMoreAndLess(){
        final LinearLayout desc = (LinearLayout) mView.findViewById(R.id.contentWrapper);
        final ToggleButton showTextBtn = (ToggleButton) mView.findViewById(R.id.show_text_btn);
        // The up icon starts hidden, so the collapsed state shows only the down icon.
        mView.findViewById(R.id.icon_up).setVisibility(View.GONE);

        /* The petite content container (i.e. contentWrapper) will have a FIXED height in the xml layout, we should save it
         * It will be reassigned to be fixed again when closing the expanded text */

        //Grab the fixed height from the layout
        contentCapHeight = desc.getLayoutParams().height;

        showTextBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ImageView upBt = (ImageView) mView.findViewById(R.id.icon_up);
                ImageView downBt = (ImageView) mView.findViewById(R.id.icon_down);

                //change visibility of the expand icons
                if (isChecked) {
                    downBt.setVisibility(View.GONE);
                    upBt.setVisibility(View.VISIBLE);
                } else {
                    upBt.setVisibility(View.GONE);
                    downBt.setVisibility(View.VISIBLE);
                }

                // When checked, the wrapper grows to WRAP_CONTENT to show the full text; when
                // unchecked, it goes back to the height saved from the layout.
                desc.getLayoutParams().height = isChecked ? LinearLayout.LayoutParams.WRAP_CONTENT : contentCapHeight;
            }
        });
    }

    @Override
    public String getAssociatedTabTag() {
        return "Opportunity";
    }

    @Override
    protected String getReportScreen() {
        return "Opportunity Form";
    }

    @Override
    public void onChangeView() {
        super.onChangeView();

        /* Hide the keyboard when switching views, so it wont reappear while the view animation is moving and messes up the scroll position */
        View focus = getActivity().getCurrentFocus();
        // instanceof is false for null, so only a focused EditText has its keyboard hidden.
        if (focus!=null && focus instanceof EditText) CommonFunctions.hideKeyboard(getActivity(), (EditText) focus);
    }

    /*
    * Display alert dialog when there is no internet, only once while noNetWarned is set.
    */
    public static boolean noNetWarned = false;
    /**
     * noNetWarned is static, so it is shared by every instance of this fragment, and this class
     * never sets it back to false.
     */
    @Override
    public void warningIfNoNet() {
        if (!noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())) {
            noNetWarned = true;
            CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), getString(R.string.need_internet_try_again));
        }
    }

	/* onDestroyView : make mView null and run garbage collection */
	@Override
	public void onDestroyView () {
        // The banner bitmap is cleared while mView is still set, because mView is needed to find
        // the ImageView.
        ImageView imageView = (ImageView)mView.findViewById(R.id.banner);
        if(imageView != null)
        {
            imageView.setImageBitmap(null);
        }
		
		mView = null;
		super.onDestroyView();
        // A collection is requested only after the bitmap and view references have been dropped.
        System.gc();
	}
}
