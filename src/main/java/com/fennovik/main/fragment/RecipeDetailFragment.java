/*
 * Builds the screen for one recipe from its id in the fragment data: a 16:9 image, the name,
 * ingredients and steps rendered as HTML in web views, an optional video link, and pagers of
 * related products and related recipes found by the recipe's tags. setBreadCrumStatus loads the
 * shared recipeDetail field, and every later setter reads it, so it must run first in
 * onCreateView. The id is written to the saved state so that a recreated fragment with no data can
 * rebuild itself. Breadcrumb buttons, thumbnails and the video button all navigate through
 * setCurrentView.
 */
package com.fennovik.main.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.model.viewModel.RecipeCatItem;
import com.fennovik.model.viewModel.RecipeDetail;
import com.fennovik.model.viewModel.RelatedProduct;
import com.fennovik.model.viewModel.RelatedRecipe;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.system.AppAnimation;
import com.fennovik.util.system.BaseFragment;
import com.fennovik.util.system.FragmentData;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.CustomPager;
import com.fennovik.view.ProductBreadcrumb;
import com.fennovik.view.ProductThumb;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecipeDetailFragment extends BaseFragment {

    private View mView;
    private RecipeDetail recipeDetail;

    /**
     * Stores the recipe id under "Item Id", the key that setBreadCrumStatus and
     * onSaveInstanceState read back.
     */
    public static FragmentData createData(Integer recipeId) {

        FragmentData data = new FragmentData();

        data.put("Item Id", recipeId);

        return data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_recipe_detail, container, false);

        // Rebuilds the data from the id saved by onSaveInstanceState when the fragment comes back
        // without data; Bundle.getInt gives 0 if the key was never written.
        if (getData() == null && savedInstanceState != null)
            setData(createData(savedInstanceState.getInt("Item Id")));


        // Must stay first, because it fills recipeDetail, which the image, name, content, video
        // and related-item steps all read.
        setBreadCrumStatus();

        setRecipeDetailImage();

        setRecipeDetailName();

        setRecipeDetailContent();

        setRecipeDetailVideo();

        loadRelatedProducts();
        loadRelatedRecipes();

        return mView;
    }


    private void setRecipeDetailVideo() {
        String videoUrl = recipeDetail.getVideoUrl();
        // A null or empty URL leaves the button without a listener and hides its layout instead.
        if (videoUrl != null && !videoUrl.equals("")) {
            mView.findViewById(R.id.recipe_detail_video_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection it only shows the network alert and stays on this
                    // screen.
                    if (!CommonFunctions.isNetworkConnected(getActivity()))
                        CommonFunctions.alertNetworkError(getActivity());
                    else {
                        FragmentData data = YoutubeViewFragment.createData(videoUrl,
                                recipeDetail.getName());
                        setCurrentView(YoutubeViewFragment.class,
                                data, AppAnimation.SAME_TAB_FORWARD);
                    }
                }
            });
        } else {
            // INVISIBLE, unlike GONE, keeps the space the video layout takes up, so the layout
            // around it does not shift.
            mView.findViewById(R.id.recipe_detail_video_layout).setVisibility(View.INVISIBLE);
        }
    }


    private void setRecipeDetailContent() {
        String template = getString(R.string.htmlFormatForCommonPages);
        int normalTextColor = getResources().getColor(R.color.grey);
        int boldTextColor = getResources().getColor(R.color.black);
        // Converts the pixel dimension to density-independent units for the HTML template, e.g. 24
        // px on a density of 1.5 gives 16.
        int textSize = (int) (getResources().getDimension(R.dimen.recipe_text_size) / getResources()
                .getDisplayMetrics().density);

        String ingredients = recipeDetail.getIngredients();
        WebView contentIngredients = (WebView) mView.findViewById(R.id.ingredients);
        // Ingredients and steps use the same template, colours and size, so both blocks look
        // alike.
        CommonFunctions.loadWebview(contentIngredients, CommonFunctions.getHtml(template, normalTextColor,
                textSize, boldTextColor, ingredients));

        String steps = recipeDetail.getSteps();
        WebView contentSteps = (WebView) mView.findViewById(R.id.steps);
        CommonFunctions.loadWebview(contentSteps, CommonFunctions.getHtml(template, normalTextColor,
                textSize, boldTextColor, steps));
    }

    private void setRecipeDetailName() {

        TextView recipeName = (TextView) mView.findViewById(R.id.recipeName);
        // Html.fromHtml renders any tags or entities in the name instead of showing them as raw
        // text.
        recipeName.setText(Html.fromHtml(recipeDetail.getName()));
    }


    private void setRecipeDetailImage() {
        ImageView recipeImage = (ImageView) mView.findViewById(R.id.recipeImage);
        ProgressBar progressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
        // Caching in memory and on disk means returning to the same recipe reuses the downloaded
        // image.
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderExt.getInstance().displayImage(recipeDetail.getImageFile(), recipeImage,
                progressBar, doption);

        DisplayMetrics display = getResources().getDisplayMetrics();

        ViewGroup.LayoutParams layoutParams = recipeImage.getLayoutParams();

        int screenWidth = display.widthPixels;

        // Sets the image height to a 16:9 ratio of the screen width using integer division, e.g.
        // 1080 px wide gives 9 × 1080 / 16 = 607.
        layoutParams.height = 9 * screenWidth / 16;
    }

    private void setBreadCrumStatus() {
        // The id cast assumes "Item Id" holds an Integer, as createData stores it.
        recipeDetail = DtoProvider.getRecipeDetail((Integer) getData().get("Item Id"));

        // The recipe's parent id selects its category, whose name fills the middle breadcrumb
        // level and whose id the level-2 button reopens.
        final RecipeCatItem recipeCat = DtoProvider.getRecipeCatById(recipeDetail.getParentId());
        final ProductBreadcrumb breadcrumb = (ProductBreadcrumb) mView.findViewById(R.id.breadcrumb);
        breadcrumb.SetMode(ProductBreadcrumb.MODE_TAB3_SHARE, getString(R.string.Recipe), recipeCat.getName(), recipeDetail.getName());

        breadcrumb.GetBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPrevious();
            }
        });

        breadcrumb.GetBackToLv2Button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to the recipe list of this recipe's category, one level up.
                setCurrentView(RecipeListFragment.class, RecipeListFragment.createData(recipeCat.getId()), AppAnimation.SAME_TAB_BACKWARD);
            }
        });

        breadcrumb.GetBackToLv1Button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentView(RecipeCatFragment.class, RecipeCatFragment.createData(), AppAnimation.SAME_TAB_BACKWARD);
            }
        });

        breadcrumb.GetShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the recipe, passing its image file and the whole detail object.
                CommonFunctions.getShareIntents(getActivity(),
                        "SHARE_RECIPE",
                        recipeDetail.getImageFile(), null, recipeDetail);

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the id back under the same key that onCreateView reads when it restores.
        outState.putInt("Item Id", (Integer) getData().get("Item Id"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getAssociatedTabTag() {
        return "Hidden";
    }

    private void loadRelatedProducts() {
        List<RelatedProduct> relatedProducts;
        String tagsData = recipeDetail.getTags();

        // Related products are only queried when the recipe has tags; otherwise an empty list
        // hides the section below.
        if (tagsData != null && !tagsData.equals("")) {
            // The current time, formatted as the query expects, is passed along with the tags.
            String curDate = CommonFunctions.getCurrentDateInFormat("yyyy-MM-dd HH:mm:ss");
            relatedProducts = DtoProvider.getRelatedProducts(tagsData, curDate);
        } else {
            relatedProducts = new LinkedList<>();
        }

        int size = relatedProducts.size();
        // GONE removes the empty section from the layout entirely.
        if (size == 0) {
            View layout = mView.findViewById(R.id.layout_related_products);
            layout.setVisibility(View.GONE);
        } else {
            List<ProductThumb> thumbs = new ArrayList<>();

            for (final RelatedProduct item : relatedProducts) {
                final int productId = item.getId();
                String thumbnailUrl = item.getImageUrl().getThumbnailUrl();
                // A null "new" flag is treated as false.
                Boolean isNew = item.getIsNew() == null ? false : item.getIsNew();

                ProductThumb prt = new ProductThumb(getActivity());
                prt.SetData(thumbnailUrl, isNew);

                prt.GetButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentData data = ProductDetailFragment.createData(productId);
                        // NEW_TAB is used because the product detail belongs to a different
                        // section from recipes.
                        setCurrentView(ProductDetailFragment
                                .class, data, AppAnimation.NEW_TAB);
                    }
                });

                thumbs.add(prt);
            }

            CustomPager pager = (CustomPager) mView.findViewById(R.id.relatedProductsPager);
            // The pager height is a third of the screen width, e.g. 1080 px gives 360.
            pager.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels / 3);

            pager.setChildViews(thumbs);
            pager.initAdapter();
        }
    }

    private void loadRelatedRecipes() {
        List<RelatedRecipe> relatedRecipes;
        String tagsData = recipeDetail.getTags();
        if (tagsData != null && !tagsData.equals("")) {
            // Passes this recipe's id along with its tags to the related-recipe lookup.
            relatedRecipes = DtoProvider.getRelatedRecipes(tagsData, recipeDetail.getId());
        } else {
            relatedRecipes = new LinkedList<>();
        }

        int size = relatedRecipes.size();
        if (size == 0) {
            View layout = mView.findViewById(R.id.layout_related_recipes);
            layout.setVisibility(View.GONE);
        } else {
            List<ProductThumb> thumbs = new ArrayList<>();
            for (RelatedRecipe item : relatedRecipes) {
                final int recipeId = item.getId();
                String thumbnailUrl = item.getImageFile();
                ProductThumb prt = new ProductThumb(getActivity());
                // Recipe thumbnails never show the "new" badge.
                prt.SetData(thumbnailUrl, false);

                prt.GetButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FragmentData data = RecipeDetailFragment.createData(recipeId);
                        // Opens another instance of this fragment for the tapped recipe.
                        setCurrentView(RecipeDetailFragment.class, data, AppAnimation.NEW_TAB);
                    }
                });

                thumbs.add(prt);
            }

            CustomPager pager = (CustomPager) mView.findViewById(R.id.relatedRecipesPager);
            pager.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels / 3);
            pager.setChildViews(thumbs);
            pager.initAdapter();
        }
    }

    @Override
    protected String getReportScreen() {
        // Reads recipeDetail, so it only works between onCreateView and onDestroyView, which
        // clears that field.
        return "Recipe - " + recipeDetail.getName();
    }

    @Override
    public void onDestroyView() {
        ((ImageView) mView.findViewById(R.id.recipeImage)).setImageBitmap(null);
        ((CustomPager) mView.findViewById(R.id.relatedProductsPager)).destroy();
        ((CustomPager) mView.findViewById(R.id.relatedRecipesPager)).destroy();
        // The image bitmap is cleared and both pagers are destroyed before the view is dropped;
        // this includes a pager whose section was hidden as empty.
        mView = null;
        recipeDetail = null;
        super.onDestroyView();
    }

}
