/*
 * Shows one product's detail screen by looking up the product from the id stored in the fragment
 * data under "Item Id", then filling a banner flipper, breadcrumb headers, price lines, offer
 * date, description, wishlist button and pagers of related products and recipes. onCreateView
 * drives the whole build, and the same id is written to the saved state so a recreated fragment
 * can rebuild its data. Most helpers read the shared mView and productDetails fields, so they only
 * work after onCreateView has set them. Clicks either move to other fragments through
 * setCurrentView or start activities, and a nested gesture listener flips banners on swipe and
 * opens a tapped banner full screen. onDestroyView detaches the layout listener, destroys the
 * pagers, clears texts and bitmaps and drops the references.
 */
package com.fennovik.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.main.activity.BrochureViewerActivity;
import com.fennovik.main.activity.TouchImageViewActivity;
import com.fennovik.model.dataModel.WishlistData;
import com.fennovik.model.viewModel.ProductBrandItem;
import com.fennovik.model.viewModel.ProductCatItem;
import com.fennovik.model.viewModel.ProductDetails;
import com.fennovik.model.viewModel.ProductSubCatItem;
import com.fennovik.model.viewModel.RelatedProduct;
import com.fennovik.model.viewModel.RelatedRecipe;
import com.fennovik.model.viewModel.WishlistInfo;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DatabaseQuery;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.set.ToDbSerializer;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.CircleRatio169ViewFlipper;
import com.fennovik.view.CustomPager;
import com.fennovik.view.ProductBreadcrumb;
import com.fennovik.view.ProductBreadcrumb2;
import com.fennovik.view.ProductThumb;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends BaseFragment, which supplies getData, setData, setCurrentView and backToPrevious used
 * throughout.
 */
public class ProductDetailFragment extends BaseFragment {

    /**
     * Root of the inflated layout; every findViewById here goes through it, so it is usable only
     * between onCreateView and onDestroyView, which sets it to null.
     */
    private View mView;
    /**
     * Loaded in onCreateView from the id in the fragment data, read by the helpers and by click
     * listeners, and nulled in onDestroyView.
     */
    private ProductDetails productDetails;
    private TextView desc;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance that setShowMoreLess
     * registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutFinishListener;
    /**
     * Current wishlist state, read from the database when the button is set up and flipped by each
     * click.
     */
    private boolean isInWishlist;
    /**
     * The price and detail views are fields so onDestroyView can clear their text.
     */
    private TextView priceLine1;
    private TextView priceLine2;
    private TextView expireValidDate;
    private TextView capacity;
    private TextView dimensions;

    /**
     * The "Item Id" key here is the same one onCreateView reads and onSaveInstanceState writes, so
     * all three must agree.
     */
    public static FragmentData createData(Integer productId) {
        FragmentData data = new FragmentData();
        data.put("Item Id", productId);
        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_product_detail, container, false);
        // workaround if this activity is destroyed and re created by system
        // because of lack of resources e.g. over sleep, forget to minimize app etc.
        if (getData() == null && savedInstanceState != null) {
            setData(createData(savedInstanceState.getInt("Item Id")));
        }

        // The cast expects an Integer under "Item Id", so the data must come from createData or
        // from the restore above.
        productDetails = DtoProvider.getProductDetailsById(((Integer) getData().get("Item Id")));
        // The banner list is used three ways: the first URL is the image for the share button,
        // each URL becomes a flipper page, and the list maps the shown page back to its URL on
        // tap.
        List<String> bannerUrls = productDetails.getImageUrl().getBannerUrls();

        ProductCatItem category = DtoProvider.getProductCategoryById(productDetails.getCategory());
        // The brand is looked up through the category's parent id, giving the brand-then-category
        // trail in the breadcrumb.
        ProductBrandItem brand = DtoProvider.getProductBrandById(category.getParentId());

        // Both breadcrumb levels read productDetails, so this must run after it is loaded.
        setBreadcrumb(brand, category, bannerUrls.get(0));

        setProductDetails();

        desc = (TextView) mView.findViewById(R.id.productDescription);
        // The description text is parsed as HTML and shown styled; its rendered line count later
        // decides whether the show more/less control stays visible.
        desc.setText(Html.fromHtml(productDetails.getDescription()));

        setShowMoreLess();
        setAddToWishlistButton();

        CircleRatio169ViewFlipper mViewFlipper = (CircleRatio169ViewFlipper) mView.findViewById(R.id.product_viewflipper);

        // Pages are added in list order, so flipper child i shows banner i; onSingleTapUp relies
        // on this to pick the URL.
        for (int i = 0; i < bannerUrls.size(); i++) {
            FragmentData data = getData();
            String bannerUrl = bannerUrls.get(i);

            if (data != null && data.get("OPTION") != null && ((Integer) data.get("OPTION")) == 2) {
                setFlipperImage(mViewFlipper, bannerUrl);
            } else {
                setFlipperImage(mViewFlipper, bannerUrl);
            }
        }

        // The listener reaches the flipper and the activity only through weak references.
        final GestureDetector detector = new GestureDetector(getActivity(),
                new SwipeGestureDetector(mViewFlipper, getActivity(), bannerUrls));

        // Every touch goes to the detector and is reported as handled; returning true keeps the
        // flipper receiving the rest of the gesture after the down event, which the detector needs
        // to recognise a fling or a tap.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }

        });

        // Each related section hides itself when its query gives nothing.
        loadRelatedProducts();
        loadRelatedRecipes();
        adjustSizeWishlistButton();

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the id under the key onCreateView reads back when the system recreates the
        // fragment without its data.
        outState.putInt("Item Id", (Integer) getData().get("Item Id"));
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds the two price lines, the offer end date and the capacity and dimensions rows; each row
     * hides itself when it has nothing to show.
     */
    private void setProductDetails() {
        priceLine1 = (TextView) mView.findViewById(R.id.priceAU);
        priceLine2 = (TextView) mView.findViewById(R.id.priceNZ);
        expireValidDate = (TextView) mView.findViewById(R.id.expireValidDate);
        capacity = (TextView) mView.findViewById(R.id.capacity);
        dimensions = (TextView) mView.findViewById(R.id.dimensions);

        String currency = productDetails.getCurrency();
        String currency2 = productDetails.getCurrency2();
        // The second line falls back to the first currency when its own is null or empty, e.g.
        // currency "$" with currency2 "" gives "$" on both lines.
        currency2 = (currency2 == null || currency2.equals("")) ? currency : currency2;

        String price1 = productDetails.getPrice1();
        String price2 = productDetails.getPrice2();
        String promoPrice1 = productDetails.getPromoPrice1();
        String promoPrice2 = productDetails.getPromoPrice2();

        setPriceText(priceLine1, price1, promoPrice1, currency);
        setPriceText(priceLine2, price2, promoPrice2, currency2);

        String formatedTime = productDetails.getEndDate();

        // If the end date does not parse as "yyyy-MM-dd HH:mm:ss", the raw string is shown as it
        // is.
        try {
            DateFormat orgFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Only the date part is kept, as day, abbreviated month and four-digit year; the time
            // is dropped.
            DateFormat newFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = orgFormat.parse(productDetails.getEndDate());
            formatedTime = newFormat.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        // The offer date only shows when at least one line has a promo price, and is hidden
        // otherwise.
        if ((promoPrice1 != null && !promoPrice1.isEmpty()) || (promoPrice2 != null && !promoPrice2.isEmpty())) {
            expireValidDate.setText(String.format("%s %s", getString(R.string.product_details_offer_until), formatedTime));
        } else {
            expireValidDate.setVisibility(View.GONE);
        }

        // Label and value are joined as label, colon, then the value in bold, e.g. a value "1.2L"
        // is shown bold after the capacity label.
        setContentText(capacity, getString(R.string.product_details_capacity), "%s: <b>%s</b>", productDetails.getCapacity());
        setContentText(dimensions, getString(R.string.product_details_dimensions), "%s: <b>%s</b>", productDetails.getDimensions());
    }

    /**
     * Fills tv with format applied to label and content, rendered as HTML; null or empty content
     * hides the view with GONE so it takes no space.
     */
    private void setContentText(TextView tv, String label, String format, String content) {
        if (content != null && !content.isEmpty()) {
            tv.setText(Html.fromHtml(String.format(format, label, content)));
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one price line from a retail part and a promo part, each present only when its value
     * is non-empty, and hides the line when both are empty. With price "29" and promo "19", the
     * line reads the retail label, the currency and bold 29, two non-breaking spaces, then the now
     * label, the currency and bold 19 in grey.
     */
    private void setPriceText(TextView priceLine, String price, String promoPrice, String currency) {
        if ((price != null && !price.isEmpty()) || (promoPrice != null && !promoPrice.isEmpty())) {
            // Both parts start as empty Spanned values so the concat below works when only one is
            // filled.
            Spanned priceText = Html.fromHtml("");
            Spanned promoText = Html.fromHtml("");

            if (price != null && !price.isEmpty()) {
                String retailText = getString(R.string.product_details_retail);
                priceText = Html.fromHtml(String.format("%s: %s<b>%s</b>&nbsp;&nbsp; ", retailText, currency, price));
            }

            if (promoPrice != null && !promoPrice.isEmpty()) {
                String nowText = getString(R.string.product_details_now);
                promoText = Html.fromHtml(String.format("%s: <font color=\"#4d4d4d\">%s<b>%s</b></font>", nowText, currency, promoPrice));
            }

            // TextUtils.concat keeps the spans of both parts, which joining plain strings would
            // drop.
            priceLine.setText(TextUtils.concat(priceText, promoText));
        } else {
            priceLine.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the wishlist area height to a quarter of the screen width, e.g. 1080 px wide gives 1080
     * * 3 / 12 = 270 px; it changes the existing LayoutParams object in place while the view is
     * still being created.
     */
    private void adjustSizeWishlistButton() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        LinearLayout layout = (LinearLayout) mView.findViewById(R.id.layout_add_to_wishlist);
        android.view.ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = (display.getWidth() * 3) / 12;
    }

    /**
     * Fills the related-products pager from products sharing this product's tags; with no tags no
     * query runs and the section is hidden.
     */
    private void loadRelatedProducts() {
        String tagsData = productDetails.getTags();
        List<RelatedProduct> relatedProducts;
        if (tagsData == null || tagsData.equals("")) {
            relatedProducts = new LinkedList<>();
        } else {
            // The current time is passed in the same yyyy-MM-dd HH:mm:ss form the end date uses,
            // together with this product's id.
            String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
            relatedProducts = DtoProvider.getRelatedProducts(tagsData, productDetails.getId(), curDate);
        }

        int size = relatedProducts.size();

        if (size == 0) {
            mView.findViewById(R.id.layout_related_products).setVisibility(View.GONE);
        } else {
            List<ProductThumb> thumbs = new ArrayList<>();
            for (RelatedProduct item : relatedProducts) {
                // Copied into a final local per item so each click listener opens its own product.
                final int productId = item.getId();
                String thumbnailUrl = item.getImageUrl().getThumbnailUrl();
                // A null new flag is treated as false.
                Boolean isNew = (item.getIsNew() == null) ? false : item.getIsNew();
                ProductThumb prt = new ProductThumb(getActivity());
                prt.SetData(thumbnailUrl, isNew);
                prt.GetButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentData data = createData(productId);
                        // Opening a related product pushes another instance of this fragment with
                        // the other id.
                        setCurrentView(ProductDetailFragment.class, data, AppAnimation.NEW_TAB);
                    }
                });
                thumbs.add(prt);
            }

            CustomPager pager = (CustomPager) mView.findViewById(R.id.relatedProductsPager);
            // The pager is a third of the screen width tall, e.g. 1080 px gives 360 px.
            pager.getLayoutParams().height = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;
            pager.setChildViews(thumbs);
            pager.initAdapter();
        }
    }

    /**
     * Follows loadRelatedProducts, but queries recipes by tags alone, uses the recipe image file
     * as thumbnail, never flags a thumb as new and opens RecipeDetailFragment on click.
     */
    private void loadRelatedRecipes() {
        String tagsData = productDetails.getTags();
        List<RelatedRecipe> relatedRecipes;
        if (tagsData == null || tagsData.equals("")) {
            relatedRecipes = new LinkedList<>();
        } else {
            relatedRecipes = DtoProvider.getRelatedRecipes(tagsData);
        }

        int size = relatedRecipes.size();

        if (size == 0) {
            mView.findViewById(R.id.layout_related_recipes).setVisibility(View.GONE);
        } else {
            List<ProductThumb> thumbs = new ArrayList<>();
            for (RelatedRecipe item : relatedRecipes) {
                final int recipeId = item.getId();
                String thumbnailUrl = item.getImageFile();
                ProductThumb prt = new ProductThumb(getActivity());
                prt.SetData(thumbnailUrl, false);
                prt.GetButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentData data = RecipeDetailFragment.createData(recipeId);
                        setCurrentView(RecipeDetailFragment.class, data, AppAnimation.NEW_TAB);
                    }
                });
                thumbs.add(prt);
            }

            CustomPager pager = (CustomPager) mView.findViewById(R.id.relatedRecipesPager);
            pager.getLayoutParams().height = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3;
            pager.setChildViews(thumbs);
            pager.initAdapter();
        }
    }

    /**
     * The initial state is whether a wishlist record with this product id exists; each click flips
     * isInWishlist, updates the heart and label, then adds or deletes the record.
     */
    private void setAddToWishlistButton() {
        Button checkBox = (Button) mView.findViewById(R.id.wishlistButton);
        final ImageView imageHeart = (ImageView) mView.findViewById(R.id.wishlistHeart);
        final TextView checkBoxText = (TextView) mView.findViewById(R.id.wishlistButtonText);

        // The %d format builds a filter such as id=42 for product 42.
        isInWishlist = DatabaseQuery.countRecord(WishlistInfo.class, String.format("id=%d", productDetails.getId())) > 0;
        setIsInWishlistUI(imageHeart, checkBoxText, isInWishlist);
        checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                isInWishlist = !isInWishlist;
                if (isInWishlist) {
                    setIsInWishlistUI(imageHeart, checkBoxText, isInWishlist);
                    // Adding writes a WishlistData whose id is the product id as a string, while
                    // the check above and the delete below query WishlistInfo by numeric id.
                    List<WishlistData> list = new ArrayList<>();
                    WishlistData wishItem = new WishlistData();
                    wishItem.setId(productDetails.getId().toString());
                    list.add(wishItem);
                    ToDbSerializer.saveToDb(WishlistData.class, list);
                } else {
                    setIsInWishlistUI(imageHeart, checkBoxText, isInWishlist);
                    DatabaseQuery.deleteRecord(WishlistInfo.class, String.format("id=%d", productDetails.getId()));
                }
            }
        });
    }

    /**
     * The up icon starts hidden; checking the toggle swaps the icons and allows up to 20
     * description lines instead of 3, and a layout listener hides the whole control when the text
     * already fits.
     */
    private void setShowMoreLess() {
        mView.findViewById(R.id.icon_up).setVisibility(View.GONE);

        ToggleButton tb = (ToggleButton) mView.findViewById(R.id.show_text_btn);

        OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ImageView upBt = (ImageView) mView.findViewById(R.id.icon_up);
                ImageView downBt = (ImageView) mView.findViewById(R.id.icon_down);
                if (isChecked) {
                    downBt.setVisibility(View.GONE);
                    upBt.setVisibility(View.VISIBLE);
                } else {
                    upBt.setVisibility(View.GONE);
                    downBt.setVisibility(View.VISIBLE);
                }

                desc.setMaxLines(isChecked ? 20 : 3);
            }
        };

        tb.setOnCheckedChangeListener(checkedListener);
        // Runs after every layout pass, so it sees the real rendered line count; at or below the
        // show_more_less_max_line resource value the wrapper becomes INVISIBLE, which keeps its
        // space but hides the toggle. It stays registered until onDestroyView removes it.
        layoutFinishListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (desc.getLineCount() <= getActivity().getResources().getInteger(R.integer.show_more_less_max_line)) {
                    Log.d("Product Description", "" + desc.getLineCount());
                    mView.findViewById(R.id.showMoreLessWrapper).setVisibility(View.INVISIBLE);
                }
            }
        };
        ViewTreeObserver vto = desc.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(layoutFinishListener);
    }

    /**
     * Shows the filled heart and the remove label when isChecked is true, and the empty heart and
     * the add label otherwise.
     */
    private void setIsInWishlistUI(ImageView image, TextView checkBoxText, boolean isChecked) {
        image.setBackgroundResource(isChecked ? R.drawable.ic_heart2 : R.drawable.ic_heart);
        checkBoxText.setText(getString(isChecked ? R.string.btn_remove_from_wishlist : R.string.btn_add_to_wishlist));
    }

    /**
     * sharedImamge is the first banner URL, passed on to the share button of level 1.
     */
    private void setBreadcrumb(ProductBrandItem brand, ProductCatItem category, String sharedImamge) {
        setBreadcrumbLv1(brand, category, sharedImamge);
        setBreadcrumbLv2(brand);
    }

    /**
     * Sets the product header with name and SKU, a video button only when a video URL exists, and
     * a brochure button that opens the brand catalogue.
     */
    private void setBreadcrumbLv2(final ProductBrandItem brand) {
        ProductBreadcrumb2 breadcrumb2 = (ProductBreadcrumb2) mView.findViewById(R.id.productHeader);

        // Set up buttons for breadcrumb 2
        final String videoUrl = productDetails.getVideoUrl();
        // Without a video URL the mask clears MODE_VIDEO_MASK, so only the product text of
        // MODE_PRODUCT shows, while with a video MODE_PRODUCT passes through unchanged.
        int videoIconMask = (videoUrl != null && !videoUrl.isEmpty()) ? 0xFFFFFFFF : ~ProductBreadcrumb2.MODE_VIDEO_MASK;

        breadcrumb2.SetMode(ProductBreadcrumb2.MODE_PRODUCT & videoIconMask, productDetails.getName(), productDetails.getSku());

        if (videoUrl != null && !videoUrl.isEmpty()) {
            breadcrumb2.GetViewVideoButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video fragment opens only with a network connection; otherwise an error
                    // alert is shown and the screen stays.
                    if (CommonFunctions.isNetworkConnected(getActivity())) {
                        FragmentData data = YoutubeViewFragment.createData(videoUrl, productDetails.getName());
                        setCurrentView(YoutubeViewFragment.class, data, AppAnimation.SAME_TAB_FORWARD);
                    } else {
                        CommonFunctions.alertNetworkError(getActivity());
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the header layout the same when there is no video.
            breadcrumb2.GetViewVideoButton().setVisibility(View.INVISIBLE);
        }
        breadcrumb2.GetViewBrochureButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrochureViewerActivity.class);
                // The catalogue URL reaches BrochureViewerActivity under the "BROCHURE_URL" extra.
                intent.putExtra("BROCHURE_URL", brand.getCatalogueUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * Uses a three-level trail with brand, category and sub-category when the product has a
     * non-zero sub-category, otherwise a two-level trail; each level button goes back with the
     * SAME_TAB_BACKWARD animation.
     */
    private void setBreadcrumbLv1(final ProductBrandItem brand, final ProductCatItem category, final String sharedImage) {
        ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);

        if (category != null) {
            // A null or zero sub-category means the product sits directly in its category.
            if (productDetails.getSubCategory() != null && productDetails.getSubCategory() != 0) {
                // Set up breadcrumb
                ProductSubCatItem subCategory = DtoProvider.getProductSubCategoryById(productDetails.getSubCategory());
                breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB3_SHARE, brand.getName(), category.getName(), subCategory.getName());

                // Set up buttons for breadcrumb
                breadcrumb.GetBackToLv2Button().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a sub-category, level 2 goes back to the sub-category list of the
                        // category.
                        FragmentData data = ProductSubCatFragment.createData(category.getId());
                        setCurrentView(ProductSubCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
                    }
                });
            } else {
                breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB2_SHARE, brand.getName(), category.getName());
                breadcrumb.GetBackToLv2Button().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without one, level 2 goes to the category's product list with false,
                        // whereas level 3 below passes true with a sub-category id.
                        FragmentData data = ProductListFragment.createData(category.getId(), false);
                        setCurrentView(ProductListFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
                    }
                });
            }
        }
        breadcrumb.GetBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button returns to the previous screen rather than a fixed level.
                backToPrevious();
            }
        });

        breadcrumb.GetBackToLv1Button().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentData data = ProductCatFragment.createData(brand.getId());
                setCurrentView(ProductCatFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
            }
        });
        // Level 3 is wired only when a sub-category exists, matching the three-level mode chosen
        // above.
        if (productDetails.getSubCategory() != null && productDetails.getSubCategory() != 0) {
            breadcrumb.GetBackToLv3Button().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentData data = ProductListFragment.createData(productDetails.getSubCategory(), true);
                    setCurrentView(ProductListFragment.class, data, AppAnimation.SAME_TAB_BACKWARD);
                }
            });
        }

        breadcrumb.GetShareButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Skips the share when onDestroyView has already nulled productDetails or the
                // fragment has no activity.
                if (productDetails != null && getActivity() != null) {
                    CommonFunctions.getShareIntents(getActivity(), "SHARE_PRODUCT", sharedImage, productDetails, null);
                }
            }
        });
    }

    /**
     * Adds one banner page whose height is 9/16 of the screen width, e.g. 1080 px wide gives 9720
     * / 16 = 607 px with integer division; the image loads through ImageLoaderExt with the page's
     * progress bar and is cached in memory and on disk.
     */
    private void setFlipperImage(CircleRatio169ViewFlipper mViewFlipper, String imageUrl) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int height = Math.round((display.getWidth() * 9) / 16);

        // Inflated with no parent; the page gets its LayoutParams when added to the flipper below.
        FrameLayout flipperPage = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_flipper_page, null);

        ImageView image = (ImageView) flipperPage.findViewById(R.id.image_view);
        image.setMaxWidth(display.getWidth());
        image.setMaxHeight(height);
        ProgressBar loading = (ProgressBar) flipperPage.findViewById(R.id.progress_bar);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewFlipper.addView(flipperPage, params);

        DisplayImageOptions doption = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
        ImageLoaderExt.getInstance().displayImage(imageUrl, image, loading, doption);
    }

    @Override
    public void onChangeView() {

        super.onChangeView();
    }

    @Override
    public String getAssociatedTabTag() {
        return "Products";
    }

    @Override
    protected String getReportScreen() {
        // The reported screen name includes the product name, so productDetails must be set when
        // this is called.
        return "Product - " + productDetails.getName();
    }

    /**
     * The listener and pagers are released and texts and bitmaps cleared while mView and desc
     * still exist; only then are the fields nulled and the base class called.
     */
    @Override
    public void onDestroyView() {
        // remove layout finish listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            desc.getViewTreeObserver().removeOnGlobalLayoutListener(layoutFinishListener);
        } else {
            @SuppressWarnings("deprecation")
            ViewTreeObserver vTree = desc.getViewTreeObserver();
            vTree.removeGlobalOnLayoutListener(layoutFinishListener);
        }

        ((CustomPager) mView.findViewById(R.id.relatedProductsPager)).destroy();
        ((CustomPager) mView.findViewById(R.id.relatedRecipesPager)).destroy();

        priceLine1.setText(null);
        priceLine2.setText(null);
        expireValidDate.setText(null);
        capacity.setText(null);
        dimensions.setText(null);
        desc.setText(null);

        CircleRatio169ViewFlipper viewFlipper = (CircleRatio169ViewFlipper) mView.findViewById(R.id.product_viewflipper);
        // Each child is a page inflated by setFlipperImage, so it holds the image_view to clear.
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            ImageView imgView = (ImageView) viewFlipper.getChildAt(i).findViewById(R.id.image_view);
            imgView.setImageBitmap(null);
        }

        mView = null;
        desc = null;
        layoutFinishListener = null;
        productDetails = null;

        super.onDestroyView();
    }

    /**
     * A horizontal fling moves the banner flipper one page with slide animations, and a single tap
     * opens the shown banner full screen. The flipper and context are held weakly so this listener
     * does not keep them alive; the URL list is held directly.
     */
    private static class SwipeGestureDetector extends SimpleOnGestureListener {

        private WeakReference<CircleRatio169ViewFlipper> mViewFlipper;
        private WeakReference<Context> mContext;
        private List<String> mBannerUrls;

        public SwipeGestureDetector(CircleRatio169ViewFlipper viewFipper, Context context, List<String> bannerUrls) {
            this.mViewFlipper = new WeakReference<>(viewFipper);
            this.mContext = new WeakReference<>(context);
            this.mBannerUrls = bannerUrls;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean consumed = false;

            CircleRatio169ViewFlipper viewFlipper = mViewFlipper.get();
            Context context = mContext.get();

            // With one page or none there is nothing to flip, so the fling is not consumed.
            if (viewFlipper.getChildCount() > 1) {
                try {
                    // A fling counts when the finger moved more than 60 px and the horizontal
                    // speed is over 50 px per second; e.g. from x=500 to x=400 is 100 px leftward,
                    // which shows the next page, and the reverse shows the previous one.
                    if (e1.getX() - e2.getX() > 60 && Math.abs(velocityX) > 50) {
                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in_alpha));
                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out_alpha));
                        viewFlipper.showNext();
                        consumed = true;
                    } else if (e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 50) {
                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in_alpha));
                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out_alpha));
                        viewFlipper.showPrevious();
                        consumed = true;
                    }
                } catch (Exception e) {
                    // An exception before the flip leaves consumed false, so the fling is reported
                    // as not handled.
                    e.printStackTrace();
                }
            }

            return consumed;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            CircleRatio169ViewFlipper viewFlipper = mViewFlipper.get();
            // The displayed child index equals the banner index because pages were added in list
            // order.
            int index = viewFlipper.getDisplayedChild();
            Context context = mContext.get();
            Intent intent = new Intent(context, TouchImageViewActivity.class);
            // The full-screen activity gets the URL under the "IMAGE_URL" extra.
            intent.putExtra("IMAGE_URL", mBannerUrls.get(index));
            context.startActivity(intent);
            return true;
        }
    }

}
