/*
 * Builds a screen with three parts: a swipeable flipper of campaign banners, a pager of product
 * thumbnails and a brochure button. onCreateView inflates the layout into mView and then fills
 * each part in turn, and each setter looks up its views through mView. Only campaigns that yield a
 * usable image URL get a page, and they are kept in a parallel list so that the flipper's
 * displayed index picks the matching campaign on tap. Campaign and brochure taps open
 * BrochureViewerActivity with a BROCHURE_URL extra, and product taps switch to
 * ProductDetailFragment.
 */
package com.fennovik.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.main.activity.BrochureViewerActivity;
import com.fennovik.model.viewModel.ActiveCampaign;
import com.fennovik.model.viewModel.ProductListItem;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.CircleRatio43ViewFlipper;
import com.fennovik.view.CustomPager;
import com.fennovik.view.ProductThumb;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WhatsNewFragment extends BaseFragment implements CheckedOnceWarning {

    /**
     * Static, so one flag is shared by every instance: once any instance shows the no-network
     * alert, later ones skip it, and nothing in this class sets it back to false.
     */
    public static boolean noNetWarned = false;

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_whatsnew, container, false);
        setCampaigns();
        setNewProducts();
        setBrochure();
        return mView;
    }

    /**
     * Adds one flipper page for each campaign whose image URL field parses as a JSON array with a
     * non-empty first entry. Campaigns whose field fails to parse are logged and skipped, so they
     * get neither a page nor an entry in shown.
     */
    private void setCampaigns() {
        CircleRatio43ViewFlipper mViewFlipper = (CircleRatio43ViewFlipper) mView.findViewById(R.id.whatsnew_viewflipper);
        List<ActiveCampaign> campaigns = DtoProvider.getActiveCampaign();
        // Filled in the same order as pages are added, because onSingleTapUp uses the flipper's
        // displayed index to pick from this list.
        List<ActiveCampaign> shown = new ArrayList<ActiveCampaign>();

        for (ActiveCampaign campaign : campaigns) {
            String urls = campaign.getImageUrl();
            try {
                JSONArray array = new JSONArray(urls);
                if (array != null) {
                    // Only the first URL in the array is used; opt returns null for an empty
                    // array, which the next check treats as having no image.
                    String url = (String) array.opt(0);
                    if (url != null && !url.equals("")) {
                        setFlipperImage(url, mViewFlipper);
                        shown.add(campaign);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final GestureDetector detector = new GestureDetector(getActivity(), new SwipeGestureDetector(mViewFlipper, getActivity(), shown));
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true consumes every touch, so the detector also receives the down
                // event that onFling and onSingleTapUp need to recognise a gesture.
                return true;
            }
        });
    }

    private static class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<CircleRatio43ViewFlipper> mViewFlipper;
        private WeakReference<Context> mContext;
        private List<ActiveCampaign> mCampaigns;

        public SwipeGestureDetector(CircleRatio43ViewFlipper viewFipper, Context context, List<ActiveCampaign> campaigns) {
            mViewFlipper = new WeakReference<CircleRatio43ViewFlipper>(viewFipper);
            mContext = new WeakReference<Context>(context);
            mCampaigns = campaigns;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean handled = false;
            CircleRatio43ViewFlipper viewFlipper = mViewFlipper.get();
            Context context = mContext.get();
            // With zero or one page there is nothing to flip to, so the fling is reported as
            // unhandled.
            if (viewFlipper.getChildCount() > 1) {
                try {

                // A leftward fling must travel more than 60 px and have a horizontal speed above
                // 50 px/s. For example, going from x=300 to x=200 (100 px) at 400 px/s shows the
                // next page with the left-sliding animations.
                if ((e1.getX() - e2.getX()) > 60 && Math.abs(velocityX) > 50) {
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in_alpha));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out_alpha));
                    viewFlipper.showNext();
                    handled = true;
                }
                else if ((e2.getX() - e1.getX()) > 60 && Math.abs(velocityX) > 50) {
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in_alpha));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out_alpha));
                    viewFlipper.showPrevious();
                    handled = true;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return handled;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            super.onSingleTapUp(e);
            CircleRatio43ViewFlipper viewFlipper = mViewFlipper.get();
            // The displayed page index is also the index into mCampaigns, which holds only the
            // campaigns that got a page, in page order.
            int index = viewFlipper.getDisplayedChild();
            if (mCampaigns.size() == 0) {
                return false;
            }

            String pdfUrl = mCampaigns.get(index).getPdfUrl();
            Intent intent = new Intent(mContext.get(), BrochureViewerActivity.class);
            intent.putExtra("BROCHURE_URL", pdfUrl);
            mContext.get().startActivity(intent);
            ((Activity)mContext.get()).overridePendingTransition(R.anim.appear_in, R.anim.appear_out);

            return true;
        }

    }

    /**
     * Tops up the new products to 18 with random ones, passing the same timestamp to both queries.
     * For example, 12 new products leads to a request for 6 random ones, while 18 or more new
     * products skip the random fill.
     */
    private void setNewProducts() {
        String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
        List<ProductListItem> products = DtoProvider.getWhatsNewProducts(curDate);
        if (products.size() < 18) {
            int rest = 18 - products.size();
            List<ProductListItem> ramdomList = DtoProvider.getRandomProducts(rest, curDate);
            products.addAll(ramdomList);
        }

        List<ProductThumb> thumbs = new ArrayList<ProductThumb>();
        for (ProductListItem item : products) {
            final int productId = item.getId();
            String thumbnailUrl = item.getImageUrl().getThumbnailUrl();
            // A null isNew is treated as false rather than unboxed, which would throw.
            Boolean isNew = (item.getIsNew() == null) ? false : item.getIsNew();
            ProductThumb prt = new ProductThumb(getActivity()).SetData(thumbnailUrl, isNew);
            prt.GetButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentData data = ProductDetailFragment.createData(productId);
                    setCurrentView(ProductDetailFragment.class, data, AppAnimation.NEW_TAB);
                }
            });
            thumbs.add(prt);
        }

        CustomPager pager = (CustomPager)mView.findViewById(R.id.newItemsPager);
        pager.setChildViews(thumbs);
        pager.initAdapter();
    }

    private void setBrochure() {
        mView.findViewById(R.id.whatsnew_brochure_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The URL is fetched at click time, so each press uses whatever DtoProvider
                // returns then.
                String pdfURL = DtoProvider.getWhatsNewBrochure();

                Intent intent = new Intent(getActivity(), BrochureViewerActivity.class);
                intent.putExtra("BROCHURE_URL", pdfURL);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setFlipperImage(String imageUrl, CircleRatio43ViewFlipper mViewFlipper) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Integer division truncates before Math.round sees the value. A width of 1080 gives 810,
        // and 1081 gives 3243 / 4 = 810 as well.
        final int height = Math.round(display.getWidth() * 3 / 4);

        FrameLayout flipperPage = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_flipper_page, null);

        ImageView image = (ImageView) flipperPage.findViewById(R.id.image_view);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setMaxWidth(display.getWidth());
        image.setMaxHeight(height);

        ProgressBar loading = (ProgressBar) flipperPage.findViewById(R.id.progress_bar);

        // Caching in memory and on disk lets later builds of this screen show banners without
        // fetching them again.
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
        ImageLoaderExt.getInstance().displayImage(imageUrl, image, loading, doption);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewFlipper.addView(flipperPage, params);
    }

    @Override
    public String getAssociatedTabTag() {
        return "WhatsNew";
    }

    @Override
    protected String getReportScreen() {
        return "What's New";
    }

    /**
     * Alerts only when the device is offline and no instance has alerted yet. The flag is set
     * before the dialog, so repeated calls stay silent.
     */
    @Override
    public void warningIfNoNet() {
        if (!noNetWarned && !CommonFunctions.isNetworkConnected(getActivity())) {
            noNetWarned = true;
            CommonFunctions.showAlertDialog(getActivity(), getString(R.string.need_internet_try_again_header), getString(R.string.need_internet_try_again));
        }
    }

    /**
     * Destroys the pager and clears each banner's bitmap while mView is still set, since both look
     * up their views through it.
     */
    @Override
    public void onDestroyView() {
        ((CustomPager)mView.findViewById(R.id.newItemsPager)).destroy();

        CircleRatio43ViewFlipper viewFlipper = (CircleRatio43ViewFlipper)mView.findViewById(R.id.whatsnew_viewflipper);
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            ImageView imgView = (ImageView)viewFlipper.getChildAt(i).findViewById(R.id.image_view);
            imgView.setImageBitmap(null);
        }

        mView = null;
        super.onDestroyView();
    }
}
