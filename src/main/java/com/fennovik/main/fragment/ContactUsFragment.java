/*
 * Builds a contact form from the app config's contact-us page data: a 16:9 banner image, an HTML
 * description in a WebView, the app version, a topic spinner, and name, email and phone fields
 * pre-filled from the stored user info. Submitting validates the three fields and the topic, then
 * posts the form on an AsyncTask. A zero result code moves to ContactUsThankFragment, while a null
 * result or any other code shows an alert. A static flag lets warningIfNoNet show its no-internet
 * dialog only once while the class stays loaded.
 */
package com.fennovik.main.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.GeneralResultData;
import com.fennovik.model.dataModel.PageData;
import com.fennovik.model.viewModel.UserInfo;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.DataPoster;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.List;

public class ContactUsFragment extends BaseFragment implements CheckedOnceWarning{
	
	private View mView;
	
	/**
	 * Static, so it is shared by every instance; once set, nothing in this class clears it.
	 */
	public static boolean noNetWarned = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.fragment_contact_us, container, false);
		
		// One page-data object feeds the spinner topics as well as the banner image and the
		// description.
		PageData.ContactUsData data = DtoProvider.getAppConfig().getPages().getContactUsData();
		// Sizes the banner before setContent starts loading the image into it.
		setBannerRatio();
		setSpinner(data);
		setContent(data);
		setGoToBusinessCentre();	
		setUserInfoAndSubmitButton();

		return mView;
	}
	
	private void setContent(PageData.ContactUsData data) {
		ImageView imv = (ImageView) mView.findViewById(R.id.banner);
		CommonFunctions.setMaxWidthHeightImageView169(imv, getActivity());
		
		ProgressBar loading = (ProgressBar) mView.findViewById(R.id.loading);
		
		// Keeps the banner out of the memory cache but caches it on disk.
		DisplayImageOptions doption = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisc(true)
		.build();
		ImageLoaderExt.getInstance().displayImage(data.getImageUrl(), imv, loading, doption);
		
		// A failed version lookup is only printed; the rest of the content still loads.
		try {
			TextView verInfo = (TextView) mView.findViewById(R.id.appVersionInfo);
			String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
			verInfo.setText(String.format("App version: %s", versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String template = getString(R.string.htmlFormatForCommonPages);
		String description = data.getDescription();

		int normalTextColor = getResources().getColor(R.color.grey);
		int boldTextColor = getResources().getColor(R.color.black);
		
		WebView content = (WebView) mView.findViewById(R.id.content);
		// getDimension returns pixels, so dividing by density gives the size in dp, e.g. 24 px at
		// density 1.5 gives 16; the cast drops any fraction.
		int textSize = (int) (getResources().getDimension(R.dimen.about_us_text_size) / getResources().getDisplayMetrics().density);
		CommonFunctions.loadWebview(content, CommonFunctions.getHtml(template, normalTextColor, textSize, boldTextColor, description));
	}

	private void setBannerRatio(){
		Display display= getActivity().getWindowManager().getDefaultDisplay();
		
		ImageView imv = (ImageView) mView.findViewById(R.id.banner);
		
		ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
		// The height is 9/16 of the screen width in integer arithmetic, e.g. a 1080 px wide
		// display gives 9720 / 16 = 607 px.
		layoutParams.height = Math.round(display.getWidth() * 9 / 16);
	}

	
	private void setUserInfoAndSubmitButton(){
		
		final TextView nameInput = (TextView) mView.findViewById(R.id.name_input);
		final TextView emailInput = (TextView) mView.findViewById(R.id.email_input);
		final TextView contactInput = (TextView) mView.findViewById(R.id.contact_no_input);
		final Spinner topicInput = (Spinner) mView.findViewById(R.id.contactus_topic_spn);
		final TextView messageInput = (TextView) mView.findViewById(R.id.message_input);
		
		UserInfo userInfo = DtoProvider.getUserInfo(getActivity());
		// Only non-null, non-empty stored values are copied in; otherwise the field keeps whatever
		// the layout shows.
		if (userInfo.getName() != null && !userInfo.getName().isEmpty())
			nameInput.setText(userInfo.getName());
		if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty())
			emailInput.setText(userInfo.getEmail());		
		if (userInfo.getContactNo() != null && !userInfo.getContactNo().isEmpty())
			contactInput.setText(userInfo.getContactNo());		
		
		mView.findViewById(R.id.submitBt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Every check is evaluated rather than stopping at the first failure, so all three
				// fields are checked on each tap and result records whether all passed.
				boolean result = true;
				
				if (!CommonFunctions.checkValidInputTextView(nameInput, "TEXT", R.string.validate_empty_full_name)){
					result = false;
				}
				
				if (!CommonFunctions.checkValidInputTextView(emailInput, "EMAIL", R.string.validate_empty_email)){
					result = false;
				}

				if (!CommonFunctions.checkValidInputTextView(contactInput, "PHONE", R.string.validate_empty_mobile_no)){
					result = false;
				}
				
				// The placeholder added in setSpinner has id "0"; every topic id must parse as an
				// integer or parseInt throws.
				PageData.ContactUsData.ContactUsTopic topic = (PageData.ContactUsData.ContactUsTopic) topicInput.getSelectedItem();
				if(Integer.parseInt(topic.getId()) == 0){
					result = false;
					CommonFunctions.showAlertDialog(getActivity(), null, getString(R.string.topic_not_selected));
				}
				
				if (result){

					AsyncTask<Void, Void, GeneralResultData> task = new AsyncTask<Void, Void, GeneralResultData>(){

						@Override
						protected GeneralResultData doInBackground(
								Void... params) {
							
							// The form values are read when the task runs, so the post carries the
							// field contents at that moment.
							String fullName = nameInput.getText().toString();
							String email = emailInput.getText().toString();
							String mobile = contactInput.getText().toString();
							String message = messageInput.getText().toString();
							PageData.ContactUsData.ContactUsTopic topic = (PageData.ContactUsData.ContactUsTopic) topicInput.getSelectedItem();
							String topicId = topic.getId();
							
							// The country from AppSetting is sent along with the form values.
							GeneralResultData data = DataPoster.postContactUs(fullName, email, mobile, topicId, message, AppSetting.COUNTRY);
							return data;
						}

						@Override
						protected void onPostExecute(GeneralResultData data) {
							// A null result is reported as a server error; a result of 0 means
							// success, and any other value shows the server's error message.
							if (data == null){
								CommonFunctions.showAlertDialog(getActivity(), "", "server error");
							}
							else if (data.getResult() == 0){
								Log.e("", "Successfull");
								setCurrentView(ContactUsThankFragment.class, null, AppAnimation.SAME_TAB_FORWARD);
							}
							else{
								Log.e("SENDCONTACTUS", data.getErrorMsg());
								CommonFunctions.alertRegisterError(getActivity(), data.getErrorMsg());
							}
						}					
					};
					
					task.execute();					
				}
			}
		});
		
	}
	
	
	private void setSpinner(PageData.ContactUsData data) {		
		// The placeholder is appended to the end of the list returned by the page data, and the
		// spinner's starting selection is set to that last entry.
		List<PageData.ContactUsData.ContactUsTopic> topics =  data.getTopicsList();
		topics.add(new PageData.ContactUsData.ContactUsTopic("0", getString(R.string.select_a_topic)));
		
		ContactUsSpinnerAdapter spinnerAdapter =  new ContactUsSpinnerAdapter(getActivity(), R.layout.row_contact_us_spinner, R.id.spinnerItem, topics);
		spinnerAdapter.setDropDownViewResource(R.layout.row_contact_us_spinner);
		
		Spinner spinner = (Spinner) mView.findViewById(R.id.contactus_topic_spn);
		spinner.setAdapter(spinnerAdapter);
		
		//set starting selection to "Select a topic" (at the end of the list)
		spinner.setSelection(topics.size() - 1);
	}
	
	private void setGoToBusinessCentre() {
		Button findBizCentreBt = (Button) mView.findViewById(R.id.find_business_centre_btn);
		findBizCentreBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the business-centre screen with the new-tab animation rather than a
				// same-tab one.
				setCurrentView(BusinessCentreFragment.class, null, AppAnimation.NEW_TAB);
			}
		});

		
		Button submitBt = (Button) mView.findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentView(ContactUsThankFragment.class, null, AppAnimation.SAME_TAB_FORWARD);
			}
		});
	}

	@Override
	protected String getReportScreen() {
		return "Contact Us Form";
	}

	@Override
	public String getAssociatedTabTag() {
		return "ContactUs";
	}
	
	@Override
	public void onDestroyView() {
		// Clears the banner bitmap before dropping the view reference, so the ImageView no longer
		// holds the image.
		ImageView imv = (ImageView) mView.findViewById(R.id.banner);
		imv.setImageBitmap(null);
		mView = null;
		super.onDestroyView();
	}
	
	@Override
	public void onChangeView() {
		super.onChangeView();
		
		// getActivity can return null once the fragment is detached, so the keyboard is hidden
		// only while attached and only when an EditText holds focus.
		Activity act = getActivity();
		if (act != null){
			View focus = getActivity().getCurrentFocus();
			if (focus != null && focus instanceof EditText){
				CommonFunctions.hideKeyboard(getActivity(), (EditText) focus);
			}
		}
	}

	@Override
	public void warningIfNoNet() {
		// The dialog appears only when no warning has been given yet and there is no connection;
		// the flag is set first so later calls skip it.
		if (!noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())){
			noNetWarned = true;
			CommonFunctions.showAlertDialog(getActivity(), 
					getString(R.string.need_internet_try_again_header), 
					getString(R.string.need_internet_try_again));
		}
	}
}
