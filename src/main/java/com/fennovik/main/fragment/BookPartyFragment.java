/*
 * Collects a party booking. onCreateView inflates the form, sizes and loads the 16:9 banner, shows
 * the configured description, wires a date picker and pre-fills name, email and contact from
 * stored user info. The static dateInput and desiredDate fields link the fragment to its static
 * nested DatePickerFragment, which writes an accepted date into both. On submit, the form checks
 * the network and each field, then an AsyncTask posts the booking with the app's country, and a
 * zero result moves to the thank-you screen.
 */
package com.fennovik.main.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.fennovik.util.system.ImageLoaderExt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookPartyFragment extends BaseFragment implements CheckedOnceWarning {

    private View mView;
    /**
     * Static so that the static nested DatePickerFragment, which holds no reference to this
     * fragment, can write the chosen date text into it. It is assigned in createDatePopup and
     * nulled in onDestroyView.
     */
    private static TextView dateInput;
    /**
     * Shared by all instances and set to true once the warning is shown. This class never clears
     * it, so the no-network dialog appears at most once per process.
     */
    public static boolean noNetWarned = false;

    /**
     * Holds the last accepted date, which is never earlier than three days after the moment it was
     * picked. The submit task reads it, and onDestroyView resets it to null.
     */
    public static Date desiredDate = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_book_party, container, false);
        setBannerRatio();
        setContent();
        createDatePopup();
        setUserInfoAndSubmitButton();
        return mView;
    }

    private void setContent() {
        AppConfigData appConfig = DtoProvider.getAppConfig();

        ImageView imv = ((ImageView)mView.findViewById(R.id.banner));
        CommonFunctions.setMaxWidthHeightImageView169(imv, getActivity());
        ProgressBar loading = (ProgressBar) mView.findViewById(R.id.loading);
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();

        ImageLoaderExt.getInstance().displayImage(appConfig.getPages().getBookPartyData().getImageUrl(), imv, loading, doption);

        TextView content = (TextView) mView.findViewById(R.id.book_party_content);
        content.setText(appConfig.getPages().getBookPartyData().getDescription());
    }

    private void setBannerRatio() {
        //For banner
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ImageView imv = (ImageView) mView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
        layoutParams.height = Math.round(display.getWidth() * 9 / 16);
    }

    private void setUserInfoAndSubmitButton() {
        final TextView nameInput = (TextView) mView.findViewById(R.id.name_input);
        final TextView emailInput = (TextView) mView.findViewById(R.id.email_input);
        final TextView contactInput = (TextView) mView.findViewById(R.id.contact_no_input);
        // Only non-empty stored values are written, so a null or empty name, email or contact
        // leaves the field's layout text in place.
        UserInfo userInfo = DtoProvider.getUserInfo(getActivity());
        if(userInfo.getName() != null && !userInfo.getName().isEmpty())
            nameInput.setText(userInfo.getName());
        if(userInfo.getEmail() != null && !userInfo.getEmail().isEmpty())
            emailInput.setText(userInfo.getEmail());
        if(userInfo.getContactNo() != null && !userInfo.getContactNo().isEmpty())
            contactInput.setText(userInfo.getContactNo());

        mView.findViewById(R.id.submitBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //Check network
                if (!CommonFunctions.isNetworkConnected(getActivity())) {
                    CommonFunctions.alertNetworkError(getActivity());
                } else {
                    // Each of the four checks runs even after an earlier one fails, so every field
                    // gets its own validation call. result stays true only if all four pass.
                    boolean result = true;
                    if (!CommonFunctions.checkValidInputTextView(nameInput,
                            "TEXT",
                            R.string.validate_empty_full_name))
                        result = false;
                    if (!CommonFunctions.checkValidInputTextView(emailInput,
                            "EMAIL",
                            R.string.validate_empty_email))
                        result = false;
                    if (!CommonFunctions.checkValidInputTextView(contactInput,
                            "PHONE",
                            R.string.validate_empty_mobile_no))
                        result = false;
                    // The date is validated through its displayed text, which this class sets only
                    // at the same moment it sets desiredDate.
                    if (!CommonFunctions.checkValidInputTextView(dateInput,
                            "TEXT",
                            R.string.validate_empty_date_book_party))
                        result = false;

                    if (result) {
                        //Parse information to server
                        AsyncTask<Void, Void,GeneralResultData> task = new AsyncTask<Void, Void,GeneralResultData>() {
                            @Override
                            public GeneralResultData doInBackground(Void... params) {
                                // The server receives the date as a four-digit year, two-digit
                                // month and two-digit day joined by hyphens. The TextView shows a
                                // different, locale-styled form of the same Date.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                String name = nameInput.getText().toString();
                                String email = emailInput.getText().toString();
                                String contact = contactInput.getText().toString();
                                String date = df.format(desiredDate);
                                String country = AppSetting.COUNTRY;
                                return DataPoster.postBookParty(name,email,contact,date,country);
                            }

                            @Override
                            public void onPostExecute(GeneralResultData data) {
                                // A null result leaves the form as it is with no message. A result
                                // of 0 counts as success, and any other value shows the server's
                                // error message in a dialog.
                                if(data != null){
                                    if(data.getResult() == 0)
                                        setCurrentView(BookPartyThankFragment.class,null, AppAnimation.SAME_TAB_FORWARD);
                                    else
                                        CommonFunctions.showAlertDialog(getActivity(),"",data.getErrorMsg());
                                }
                            }
                        };
                        task.execute();
                    }
                }
            }
        });
    }

    private void createDatePopup() {
        dateInput = (TextView) mView.findViewById(R.id.selected_date_tv);

        Button selectDate = (Button)mView.findViewById(R.id.select_date_bt);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });

    }

    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Only the first onDateSet call on a given dialog instance is handled, and later calls are
         * ignored. This stops a repeated callback from raising a second alert or replacing the
         * date.
         */
        boolean mFirst = true;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Default the picker to three days from today
            Calendar c = Calendar.getInstance();
            // The picker opens on today plus three days, which is the earliest date onDateSet
            // accepts.
            c.add(Calendar.DATE,3);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if(mFirst) {
                mFirst = false;
                Calendar calendar = Calendar.getInstance();

                // startValidDate keeps the current time of day, and set(year, month, day) below
                // changes only the date fields. Both Dates therefore share the same clock time, so
                // the comparison works by day. Picked on the 10th, the 13th passes and the 12th
                // fails; month is zero-based in both DatePickerDialog and Calendar.
                calendar.add(Calendar.DATE, 3);
                Date startValidDate = calendar.getTime();

                calendar.set(year, month, day);
                Date chosenDate = calendar.getTime();

                if (chosenDate.compareTo(startValidDate) >= 0) {
                    desiredDate = chosenDate;
                    // Formatted in the device locale's medium date style for display only.
                    String text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(desiredDate);

                    dateInput.setText(text);
                } else {
                    String content = getString(R.string.dialog_book_party_date_not_valid_content);
                    CommonFunctions.showAlertDialog(getActivity(), "", content);
                }
            }
        }
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "BookAParty Form";
    }

    @Override
    public void onChangeView(){
        super.onChangeView();
        // When the screen is left while an EditText has focus, the soft keyboard is hidden; other
        // focused views are left alone.
        View focus = getActivity().getCurrentFocus();
        if(focus != null && focus instanceof  EditText)
            CommonFunctions.hideKeyboard(getActivity(), (EditText)focus);
    }

    @Override
    public void warningIfNoNet(){
        if(!noNetWarned){
            if(!CommonFunctions.isNetworkConnected(getActivity())) {
                noNetWarned = true;
                CommonFunctions.showAlertDialog(getActivity(),
                        getString(R.string.need_internet_try_again_header),
                        getString(R.string.need_internet_try_again));
            }
        }
    }

    @Override
    public void onDestroyView(){
        ((ImageView) mView.findViewById(R.id.banner)).setImageBitmap(null);
        // The banner is cleared on the line above while mView is still set. The static fields are
        // then nulled so the class does not keep the destroyed TextView and a stale date after the
        // view is gone.
        super.onDestroyView();
        mView = null;
        dateInput = null;
        desiredDate = null;
        System.gc();
    }
}
