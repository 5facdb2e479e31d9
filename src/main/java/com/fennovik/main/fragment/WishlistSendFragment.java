/*
 * Fragment that collects a sender's name and email, a recipient's email, an optional message and a
 * cc-me choice, then posts them with the shared product list to the wishlist endpoint.
 * onCreateView inflates the layout, prefills name and email from the stored user info, and wires
 * the submit, cc-me toggle, back and add-contact controls. Submit checks connectivity and
 * validates three fields, then an AsyncTask builds a WishlistPostData off the main thread, and
 * onPostExecute either moves to WishlistSentFragment on result 0 or shows the server's error text.
 * The add-contact button opens the system contact picker, whose reply arrives in onActivityResult
 * and fills the recipient field from the contact's first email row.
 */
package com.fennovik.main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.GeneralResultData;
import com.fennovik.model.postModel.WishlistPostData;
import com.fennovik.model.viewModel.UserInfo;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.DataPoster;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class WishlistSendFragment extends BaseFragment {
	private View mView;
	private EditText emailToSendInput;
	/**
	 * Request code that ties the picker launch in the add-contact listener to its reply in
	 * onActivityResult; both sides must use this same value.
	 */
	private static final int CONTACT_PICKER_RESULT = 1001;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// mView must be assigned before setBackButton runs, because that method finds the back
		// control through this field.
		mView = inflater.inflate(R.layout.fragment_sendwishlist, container,
				false);
		setBackButton();

		final ToggleButton ccMeBtn = (ToggleButton) mView
				.findViewById(R.id.sendwishlist_cc_me_btn);

		// Kept as a field, unlike the other inputs, because onActivityResult writes the picked
		// contact's email into it after onCreateView has returned.
		emailToSendInput = (EditText) mView
				.findViewById(R.id.emailToSend_input);

		final TextView yourNameInput = (TextView) mView
				.findViewById(R.id.yourName_input);
		final TextView yourEmailInput = (TextView) mView
				.findViewById(R.id.yourEmail_input);
		final TextView messageInput = (TextView) mView
				.findViewById(R.id.message_input);

		// fill user's information
		UserInfo userInfo = DtoProvider.getUserInfo(getActivity());

		// Each field is prefilled only when the stored value is non-null and non-empty, so
		// otherwise the layout's own text stays in place.
		if (userInfo.getName() != null && !userInfo.getName().isEmpty()) {
			yourNameInput.setText(userInfo.getName());
		}

		if (userInfo.getEmail() != null && !userInfo.getEmail().isEmpty()) {
			yourEmailInput.setText(userInfo.getEmail());
		}

		// The shared products arrive as one string in the fragment's data and are passed unchanged
		// into the post.
		final String sharedProducts = (String) getData().get(
				"WISHLIST_SHARING_PRODUCTS");

		mView.findViewById(R.id.sendwishlist_btn_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!CommonFunctions
								.isNetworkConnected(getActivity())) {
							CommonFunctions.alertNetworkError(getActivity());
						} else {
							// All three checks run even after one fails, so every invalid field is
							// checked with its own message resource instead of stopping at the
							// first.
							boolean passValidation = true;

							if (!CommonFunctions.checkValidInputTextView(
									yourNameInput, "TEXT",
									R.string.validate_empty_full_name)) {
								passValidation = false;
							}
							if (!CommonFunctions.checkValidInputTextView(
									yourEmailInput, "EMAIL",
									R.string.validate_empty_email)) {
								passValidation = false;
							}
							if (!CommonFunctions.checkValidInputTextView(
									emailToSendInput, "EMAIL",
									R.string.validate_empty_add_contact)) {
								passValidation = false;
							}

							if (passValidation) {
								// The post runs on a background thread, and its result returns to
								// onPostExecute on the main thread, where the screen is updated.
								new AsyncTask<Void, Void, GeneralResultData>() {

									@Override
									protected GeneralResultData doInBackground(
											Void... params) {
										String senderName=yourNameInput.getText()
												.toString();
										String senderEmail=yourEmailInput.getText()
												.toString();
										// The recipient name is always sent empty; only the
										// recipient email comes from the form, and cc-me becomes
										// "1" when checked or "0" otherwise.
										String recipientName="";
										String recipientEmail=emailToSendInput.getText()
												.toString();
										String message=messageInput.getText()
												.toString();
										String country=AppSetting.COUNTRY;
										String ccMe=ccMeBtn.isChecked() ? "1"
												: "0";
										WishlistPostData postData = new WishlistPostData(senderName,senderEmail,recipientName,recipientEmail, message, ccMe, sharedProducts, country);
										GeneralResultData resultData = DataPoster
												.sendWishlist(postData);
										return resultData;
									}

									@Override
									protected void onPostExecute(
											GeneralResultData data) {
										// A null result is shown as a generic server error;
										// otherwise result 0 means success and any other value
										// shows the reply's ErrorMsg text.
										if (data == null) {
											CommonFunctions.showAlertDialog(
													getActivity(), "",
													"server error");
										} else {
											if (data.getResult() == 0) {
												// On success the form is replaced by
												// WishlistSentFragment in the same tab with a
												// forward animation and no data passed.
												setCurrentView(
														WishlistSentFragment.class,
														null,
														AppAnimation.SAME_TAB_FORWARD);
											} else {
												Log.e("REGISTER",
														data.getErrorMsg());
												CommonFunctions.showAlertDialog(
														getActivity(), "",
														data.getErrorMsg());
											}
										}
									}
								}.execute();

							}
						}
					}
				});

		// default cc-me is unchecked
		ccMeBtn.setBackgroundResource(R.drawable.ic_cb_normal);

		// event to toggle image for cc-me button

		ccMeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The toggle's look comes from these drawables, so the background must follow the
				// checked state; the unchecked image set just before this listener is attached
				// matches the starting state.
				ccMeBtn.setBackgroundResource(isChecked ? R.drawable.ic_cb_checked
						: R.drawable.ic_cb_normal);

			}
		});

		mView.findViewById(R.id.addContact).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_PICK on the contacts URI opens the system picker; the chosen
						// contact's URI comes back to onActivityResult under
						// CONTACT_PICKER_RESULT.
						Intent intent = new Intent(Intent.ACTION_PICK,
								ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(intent, CONTACT_PICKER_RESULT);

					}
				});

		return mView;
	}

	/**
	 * Wires the layout's back control to backToPrevious; mView must already hold the inflated
	 * layout.
	 */
	private void setBackButton() {
		mView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backToPrevious();
			}

		});
	}

	@Override
	public String getAssociatedTabTag() {
		return "Hidden";
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled; a cancelled pick only logs a warning and leaves the
		// recipient field as it was.
		if (resultCode == Activity.RESULT_OK) {

			switch (reqCode) {
			case (CONTACT_PICKER_RESULT):
				// Extras are only logged key by key; the empty-set fallback makes the loop do
				// nothing when there is no bundle.
				Bundle bundle = data.getExtras();
				  // A picker's reply usually carries no extras.
				  Set<String> keys = bundle == null ? Collections.<String>emptySet() : bundle.keySet();
				    Iterator<String> it = keys.iterator();
				    while (it.hasNext()) {
				    	String key = it.next();
				    	Log.v("", "" + key + "[" + bundle.get(key) + "]");
				    }
			
				// The reply's URI names the picked contact, and its last path segment is used as
				// the contact id, e.g. a URI ending in /contacts/42 gives id 42 for the email
				// query.
				Uri result = data.getData();
				Log.v("", "Got a result: " + result.toString());

				// get the contact id from the Uri
				String id = result.getLastPathSegment();

				// query the contact's email addresses
				Cursor cursor = getActivity().getContentResolver().query(
						Email.CONTENT_URI, null, Email.CONTACT_ID + "=?",
						new String[] { id }, null);

				cursor.moveToFirst();
				
				// Only the first email row is used when a contact has several; no row at all means
				// the contact has no email and an alert is shown instead.
				if(cursor.moveToFirst()) {
					int emailIdx = cursor.getColumnIndex(Email.DATA);
					String email = cursor.getString(emailIdx);
					Log.v("", "Got email: " + email);
					// An empty or null address in the first row gets the same kind of alert, using
					// a string resource instead of a literal message.
					if (email != null && !email.equals("")) {
						emailToSendInput.setText(email);

					} else {
						new AlertDialog.Builder(getActivity()).setTitle("Alert")
								.setMessage(R.string.email_not_available)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								    public void onClick(DialogInterface dialog, int which) {
								    }
								 }).show();

					}
				}else{
					new AlertDialog.Builder(getActivity()).setTitle("Alert")
							.setMessage("Email address isn't available in this contact")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int which) {
							    }
							 }).show();
					
				}
				// The cursor is closed on both the found and the not-found paths before leaving
				// the case.
				cursor.close();

				break;

			}

		} else {
			Log.e("", "Warning: activity result not ok");
		}

	}

	@Override
	protected String getReportScreen() {
		return "Wishlist Share Form";
	}

	@Override
	public void onDestroyView() {
		// Both view references are cleared here to keep the destroyed layout from outliving the
		// view.
		emailToSendInput = null;
		mView = null;
		super.onDestroyView();
	}

}
