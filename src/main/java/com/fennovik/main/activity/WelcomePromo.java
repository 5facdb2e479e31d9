/*
 * Shows a welcome promotion over a splash image and collects a registration form for it. onCreate
 * reads the promo and splash settings from the app config, sizes the banner, fills the banner and
 * description, wires the birth-date picker, and then setLayout loads the splash, binds the buttons
 * and checkboxes, and animates the promo in or hides it. A tap on the splash opens the main menu,
 * but only once the promo is hidden or has been closed. Submitting validates every field, posts
 * the form on a background task and opens the thank-you screen on success. The birth date passes
 * from the picker fragment to the form through the static dobDate and dobInput fields.
 */
package com.fennovik.main.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.TApplication;
import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.RegisterData;
import com.fennovik.model.dataModel.SplashScreenData;
import com.fennovik.model.dataModel.WelcomePromoData;
import com.fennovik.model.postModel.RegisterPostData;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.DataPoster;
import com.fennovik.util.data.agent.sync.DataUpdater;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.ScreenReporter;
import com.fennovik.util.system.DirectoryStructureManager;
import com.fennovik.util.system.ImageLoaderExt;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WelcomePromo extends FragmentActivity {
    private WelcomePromoData promoData;
    private ImageView splash;
    private SplashScreenData splashData;
    private String email;
    private String fullName;
    private View promoView;
    /**
     * Copy of the promo's enable flag; promoNeedShow combines it with network connectivity to
     * decide whether the promo appears at all.
     */
    private boolean isActive;
    /**
     * Written only by DobPickerFragment when a date not later than now is picked; the submit task
     * reads it and formats it as yyyy-MM-dd.
     */
    public static Date dobDate;
    /**
     * Static so the static picker fragment can write the chosen date text; it is assigned in
     * checkSubmit.
     */
    private static TextView dobInput;

    /**
     * Order matters: promoData and splashData are read by setContent and setLayout, so they are
     * loaded first, and setBannerRatio sets the banner height before its image starts loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_promo);
        promoData = DtoProvider.getAppConfig().getWelcomePromo();
        isActive = promoData.getEnable();
        splashData = DtoProvider.getAppConfig().getSplashScreen();
        setBannerRatio();
        setContent();
        createDatePopup();
        setLayout();
    }

    /**
     * The banner image is cached in memory and on disk, with a progress bar shown while it loads;
     * the description is rendered as HTML, so markup in the config becomes styled text.
     */
    private void setContent() {
        ImageView banner = (ImageView) findViewById(R.id.banner);
        CommonFunctions.setMaxWidthHeightImageView169(banner, this);
        ProgressBar loading = (ProgressBar) findViewById(R.id.loading);
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderExt.getInstance().displayImage(promoData.getImageUrl(),
                banner, loading, doption, 0);
        TextView desc = (TextView) findViewById(R.id.promoSignUpForGift);
        desc.setText(Html.fromHtml(promoData.getDescription()));
    }

    /**
     * The null check lets a layout without the date field skip the picker; each tap creates and
     * shows a fresh DobPickerFragment under the tag "datePicker".
     */
    private void createDatePopup() {
        TextView selectDate = (TextView) findViewById(R.id.dob_input);
        if (selectDate != null)
            selectDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogFragment newFragment = new DobPickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            });
    }

    private void setLayout() {
        promoView = findViewById(R.id.promoMainWrapper);
        splash = (ImageView) findViewById(R.id.splashScreen);
        ProgressBar loading = (ProgressBar) findViewById(R.id.loadingspalsh);
        SharedPreferences preferences = TApplication.getAppContext()
                .getSharedPreferences("AppSharedPrefs",
                        android.content.Context.MODE_PRIVATE);
        String filePath = null;
        if (!preferences.contains("splash")) {
            filePath = DirectoryStructureManager.getImagePathFromName("splash");
        } else {
            filePath = preferences.getString("splash",
                    DirectoryStructureManager.getImagePathFromName("splash"));
        }
        // The splash image is cached on disk but not in memory.
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisc(true).build();
        Log.d("manmmenuimageurlsplash", splashData.getImage());
        // When the configured splash address matches this fixed one, the bundled drawable is shown
        // and nothing is downloaded.
        if (splashData
                .getImage()
                .equalsIgnoreCase(
                        "http://media.example/media/cache/8c/28/8c284d999db78d93ca17a5bec0da6f27.png")) {
            splash.setImageResource(R.drawable.original);
        } else {
            ImageLoaderExt.getInstance().displayImage(splashData.getImage(),
                    splash, loading, doption);
        }

        // in case promo no need show
        if (!promoNeedShow()) {
            // The promo is hidden straight away in this case, so the splash is tappable at once;
            // otherwise the handler is attached only when the close animation ends.
            splash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMainMenu();
                }
            });
        }

        Button closeBt = (Button) findViewById(R.id.promoCloseBt);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation dissappearAnimation = AnimationUtils
                        .loadAnimation(WelcomePromo.this,
                                R.anim.dissapear_in_out);
                dissappearAnimation
                        .setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Attaching the splash handler here means taps on the splash do
                                // nothing while the promo is still on screen; INVISIBLE keeps the
                                // promo's space in the layout but hides it.
                                splash.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        gotoMainMenu();
                                    }
                                });
                                promoView.setVisibility(View.INVISIBLE);
                            }
                        });
                promoView.startAnimation(dissappearAnimation);
            }
        });

        // ToggleButtons act as checkboxes: each starts with the normal drawable and swaps between
        // the checked and normal drawables on every change.
        final ToggleButton agreeTerm = (ToggleButton) findViewById(R.id.agreeTermCondition);
        agreeTerm.setBackgroundResource(R.drawable.ic_cb_normal);
        agreeTerm
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        agreeTerm
                                .setBackgroundResource(isChecked ? R.drawable.ic_cb_checked
                                        : R.drawable.ic_cb_normal);

                    }
                });

        final ToggleButton isSaleConsultant = (ToggleButton) findViewById(R.id.isSaleConsultant);
        isSaleConsultant.setBackgroundResource(R.drawable.ic_cb_normal);
        isSaleConsultant
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        isSaleConsultant
                                .setBackgroundResource(isChecked ? R.drawable.ic_cb_checked
                                        : R.drawable.ic_cb_normal);

                    }
                });

        setTermsConditions();

        // Runs after both toggles are looked up, because the submit handler captures them to read
        // the terms agreement and the consultant flag.
        checkSubmit(agreeTerm, isSaleConsultant);

        animatePromo();

        // Starts the app data update with the RESUME_APP reason each time this screen is created.
        DataUpdater.updateApp(this, DataUpdater.UpdateBy.RESUME_APP);
    }

    private void setTermsConditions() {
        String agreeTermText = getString(R.string.agreeTerm);

        final SpannableString ss = new SpannableString(agreeTermText);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View textView) {
                Intent intent = new Intent(WelcomePromo.this,
                        TermsConditionsActivity.class);
                startActivity(intent);
            }
        };
        String termText = getString(R.string.termText);
        int start = agreeTermText.lastIndexOf(termText);
        int end = agreeTermText.length();
        if (start < 0)
            start = 0;
        ss.setSpan(clickableSpan, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView) findViewById(R.id.promo_term_condition_text);
        textView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Plays the appear animation on the promo when it should show; otherwise it hides the promo,
     * which is what lets the splash handler from setLayout take taps.
     */
    private void animatePromo() {
        if (promoNeedShow()) {
            Animation appearAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.appear_in_out);
            promoView.startAnimation(appearAnimation);
        } else {
            promoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True only when the promo is enabled in the config and the device reports a network
     * connection, since registration needs the server.
     */
    private boolean promoNeedShow() {
        return isActive
                && CommonFunctions.isNetworkConnected(getApplicationContext());
    }

    /**
     * Each check runs even after an earlier one fails, so every invalid field is flagged in one
     * tap; an unchecked terms toggle turns the terms text red.
     */
    private void checkSubmit(final ToggleButton agreeTerm,
                             final ToggleButton isSaleConsultant) {
        final TextView nameInput = (TextView) findViewById(R.id.name_input);
        final TextView idInput = (TextView) findViewById(R.id.id_input);
        final TextView mobileInput = (TextView) findViewById(R.id.mobile_input);
        final TextView emailInput = (TextView) findViewById(R.id.email_input);
        dobInput = (TextView) findViewById(R.id.dob_input);
        final TextView termText = (TextView) findViewById(R.id.promo_term_condition_text);

        findViewById(R.id.promo_register_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        boolean isValidate = true;
                        // Validate
                        if (!CommonFunctions.checkValidInputTextView(nameInput,
                                "TEXT", R.string.validate_empty_full_name))
                            isValidate = false;
                        if (!CommonFunctions.checkValidInputTextView(idInput,
                                "TEXT", R.string.validate_empty_id_no))
                            isValidate = false;

                        if (!CommonFunctions.checkValidInputTextView(mobileInput,
                                "PHONE", R.string.validate_empty_mobile_no))
                            isValidate = false;

                        if (!CommonFunctions.checkValidInputTextView(emailInput,
                                "EMAIL", R.string.validate_empty_email))
                            isValidate = false;

                        if (!CommonFunctions.checkValidInputTextView(dobInput,
                                "TEXT", R.string.validate_empty_dob))
                            isValidate = false;

                        if (!agreeTerm.isChecked()) {
                            isValidate = false;
                            termText.setTextColor(Color.RED);
                        }

                        if (isValidate) {
                            // One registration at a time: the button waits for the answer.
                            v.setEnabled(false);
                            // Reads the form, formats the birth date as yyyy-MM-dd (5 March 1990
                            // becomes "1990-03-05"), sends the consultant flag as "1" or "0", and
                            // posts the data together with the configured country and the promo
                            // id.
                            new AsyncTask<Void, Void, RegisterData>() {
                                @Override
                                protected RegisterData doInBackground(
                                        Void... params) {
                                    fullName = nameInput.getText().toString();
                                    String idNo = idInput.getText().toString();
                                    email = emailInput.getText().toString();
                                    String mobile = mobileInput.getText()
                                            .toString();
                                    DateFormat df = new SimpleDateFormat(
                                            "yyyy-MM-dd");
                                    String dob = df.format(dobDate);
                                    String isConsultant = isSaleConsultant.isChecked() ? "1"
                                            : "0";
                                    RegisterPostData rpd = new RegisterPostData(
                                            fullName, email, mobile,
                                            AppSetting.COUNTRY, "internal",
                                            idNo, dob, isConsultant,
                                            promoData.getPromoId());
                                    RegisterData data = DataPoster
                                            .postPromoRegister(rpd);
                                    return data;
                                }

                                @Override
                                protected void onPostExecute(RegisterData result) {
                                    v.setEnabled(true);
                                    if (result == null) {
                                        String message = "server error";
                                        CommonFunctions.alertRegisterError(
                                                WelcomePromo.this, message);
                                    } else {
                                        if (result.getResult() == 0) {
                                            Intent intent = new Intent(
                                                    WelcomePromo.this,
                                                    WelcomePromoThanks.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Log.e("REGISTER",
                                                    result.getErrorMsg());
                                            CommonFunctions
                                                    .alertRegisterError(
                                                            WelcomePromo.this,
                                                            result.getErrorMsg());
                                        }
                                    }
                                }
                            }.execute();
                        }
                    }
                });

    }

    /**
     * Sets the banner height to 9/16 of the screen width, giving a 16:9 box. The integer division
     * happens before Math.round, so a width of 1080 gives 9720 / 16 = 607, with the fraction
     * dropped.
     */
    private void setBannerRatio() {
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        ImageView imv = (ImageView) findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
        layoutParams.height = Math
                .round((display.widthPixels * 9) / 16);
    }

    /**
     * Finishing removes this screen from the back stack; overridePendingTransition comes after
     * startActivity and finish so the custom enter and exit animations apply.
     */
    private void gotoMainMenu() {
        Intent intent = new Intent(WelcomePromo.this, MainMenu.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenReporter.reportScreen("Promo");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the banner and splash images before the activity is torn down, so the views no longer
     * hold their bitmaps.
     */
    @Override
    protected void onDestroy() {
        ImageView imageView = (ImageView) findViewById(R.id.banner);
        imageView.setImageBitmap(null);
        splash.setImageBitmap(null);
        super.onDestroy();
        System.gc();
    }

    /**
     * A static nested class, so it has no reference to the activity instance; it writes its result
     * through the static dobDate and dobInput fields.
     */
    public static class DobPickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        /**
         * Per-instance flag; because each tap creates a new fragment, each dialog accepts one date
         * callback.
         */
        boolean mFirst = true;

        /**
         * The picker opens on today's date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    getActivity(), this, year, month, day);
            return datePickerDialog;
        }

        /**
         * The picked day keeps the current time of day, so picking today compares equal to now and
         * is accepted, while any later day shows an alert and leaves dobDate and the field
         * unchanged. Accepted dates are shown in the locale's medium format, while the form posts
         * them as yyyy-MM-dd.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Only handle the first callback; some devices fire it twice
            if (mFirst) {
                mFirst = false;
                final Calendar now = Calendar.getInstance();
                final Date startValidDate = now.getTime();
                now.set(year, month, day);
                Date pickedDate = now.getTime();
                if (pickedDate.compareTo(startValidDate) <= 0) {
                    dobDate = pickedDate;
                    String text = DateFormat.getDateInstance(
                            DateFormat.MEDIUM).format(dobDate);
                    dobInput.setText(text);
                } else {
                    String content = getString(R.string.dialog_book_party_date_not_valid_content);
                    CommonFunctions.showAlertDialog(getActivity(), "", content);
                }
            }
        }
    }
}
