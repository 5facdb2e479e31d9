/*
 * Builds the about-us screen from the app configuration that DtoProvider returns. onCreateView
 * inflates the layout, sizes the banner to a 16:9 height from the display width, then loads the
 * banner image and renders the description into a WebView through a shared HTML template.
 * warningIfNoNet shows a no-connection dialog only while the static flag is still false.
 * onDestroyView drops the banner bitmap and the view reference.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.ImageLoaderExt;

public class AboutUsFragment extends BaseFragment implements CheckedOnceWarning {

    private View mView;
    /**
     * Static, so every instance shares this flag. This class only ever sets it to true, so the
     * dialog appears at most once per process unless other code resets it.
     */
    public static boolean noNetWarned = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_about_us, container, false);
        setBannerRatio();
        setContent();
        return mView;
    }

    private void setContent() {
        AppConfigData appConfig = DtoProvider.getAppConfig();

        ImageView imv = (ImageView) mView.findViewById(R.id.banner);
        CommonFunctions.setMaxWidthHeightImageView169(imv, getActivity());
        ProgressBar loading = (ProgressBar) mView.findViewById(R.id.loading);
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();

        // With these options the banner is cached on disc but not in memory, and the progress bar
        // passed alongside is handed to the loader with the image view.
        ImageLoaderExt.getInstance().displayImage(appConfig.getPages().getAboutUsData().getImageUrl(), imv, loading, doption);

        String template = getString(R.string.htmlFormatForCommonPages);
        String description = appConfig.getPages().getAboutUsData().getDescription();

        int normalTextColor = getResources().getColor(R.color.grey);
        int boldTextColor = getResources().getColor(R.color.black);
        WebView content = (WebView) mView.findViewById(R.id.content);
        // Converts the pixel dimension back to an sp value by dividing by scaledDensity. For
        // example, a 42px dimension at scaledDensity 3 gives 14, and the int cast drops any
        // fraction.
        int textSize = (int)(getResources().getDimension(R.dimen.about_us_text_size)/getResources().getDisplayMetrics().scaledDensity);
        CommonFunctions.loadWebview(content, CommonFunctions.getHtml(template, normalTextColor, textSize, boldTextColor, description));
    }

    private void setBannerRatio() {
        //For banner
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        ImageView imv = (ImageView) mView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
        // The arithmetic is all integer. A 1080px-wide display gives 1080*9 = 9720, and 9720/16 =
        // 607, with the .5 dropped before Math.round sees the value.
        layoutParams.height = Math.round(display.getWidth() * 9 / 16);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    @Override
    protected String getReportScreen() {
        return "About Us";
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
        // The bitmap is cleared on the line above while mView is still set, because that lookup
        // goes through mView.
        mView = null;
        super.onDestroyView();
        System.gc();
    }
}
