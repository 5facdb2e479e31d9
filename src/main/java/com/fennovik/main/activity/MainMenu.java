/*
 * Home screen that rebuilds its menu each time it becomes visible. onStart inflates the layout,
 * wires eleven tiles that each open MainApp with a "MenuItem" id from 1 to 11, hides tiles
 * according to app config feature flags and login state, then clears the image memory cache and
 * warns about a missing network. onStop drops every tile and background drawable, and the next
 * onStart inflates fresh views. The notHere flag is set by a tile click and read in onResume to
 * choose the DataUpdater trigger.
 */
package com.fennovik.main.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.dataModel.FeatureData;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.data.agent.get.DtoProvider;
import com.fennovik.util.data.agent.sync.DataUpdater;
import com.fennovik.util.helper.CheckedOnceWarning;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.MainMenuItemFactory;
import com.fennovik.util.helper.ScreenReporter;
import com.fennovik.util.system.BaseActivity;
import com.fennovik.util.system.ImageLoaderExt;

import java.util.Locale;

public class MainMenu extends BaseActivity implements CheckedOnceWarning
{
    /**
     * Static, so it is shared by every instance for the whole process; this class only ever sets
     * it to true, so the no-network dialog appears at most once from here.
     */
    public static boolean noNetWarned = false;
    /**
     * True between a tile click and the next onResume, which reads it and resets it.
     */
    private boolean notHere;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        notHere = false;
        Log.e("MainMenu", "onCreate");
    }

    private void clearMemCache()
    {
        ImageLoaderExt.getInstance().clearMemoryCache();
    }

    private void setSignInEntry()
    {
        // Runs from both onStart and onResume, so a login completed on another screen hides the
        // entry on return; it never re-shows the wrapper, but onStart's fresh inflate restores it.
        if (CommonFunctions.hasLogin(this))
        {
            // Disable signin entry
            findViewById(R.id.signinWrapper).setVisibility(View.GONE);
        }
    }

    private void setPushNotificationHandler()
    {

    }

    private void setMenuEntryFromAppConfig()
    {
        // If the config or its feature block is null, every entry stays visible.
        AppConfigData appConfigData = DtoProvider.getAppConfig();
        if (appConfigData != null)
        {
            FeatureData featureData = appConfigData.getFeature();
            if (featureData != null)
            {
                if (!featureData.isEventEnable())
                    findViewById(R.id.eventWrapper).setVisibility(View.GONE);
                if (!featureData.isRecipeEnable())
                    findViewById(R.id.recipeWrapper).setVisibility(View.GONE);
                if (!featureData.isVideoEnable())
                    findViewById(R.id.videoWrapper).setVisibility(View.GONE);
            }
        }
    }

    private void setItemResponse()
    {
        // Must run before the setOnClick calls below, which look up each tile through GetbyId.
        MainMenuItemFactory.loadMenuItems();

        // The last argument is the menu id; setOnClick uses it both as the "MenuItem" extra and,
        // minus one, as the index into the mmi string array, so order here must match that array.
        setOnClick(R.id.home_whatsnew_btn, R.id.home_whatsnew_view, R.id.home_whatsnew_text,            1);
        setOnClick(R.id.home_products_btn, R.id.home_products_view, R.id.home_products_text,            2);
        setOnClick(R.id.home_wishlist_btn, R.id.home_wishlist_view, R.id.home_wishlist_text,            3);
        setOnClick(R.id.home_recipes_btn, R.id.home_recipes_view, R.id.home_recipes_text,               4);
        setOnClick(R.id.home_videos_btn, R.id.home_videos_view, R.id.home_videos_text,                  5);
        setOnClick(R.id.home_events_btn, R.id.home_events_view, R.id.home_events_text,                  6);
        setOnClick(R.id.home_bookaparty_btn, R.id.home_bookaparty_view, R.id.home_bookaparty_text,      7);
        setOnClick(R.id.home_opportunity_btn, R.id.home_opportunity_view, R.id.home_opportunity_text,   8);
        setOnClick(R.id.home_aboutus_btn, R.id.home_aboutus_view, R.id.home_aboutus_text,               9);
        setOnClick(R.id.home_signin_btn, R.id.home_signin_view, R.id.home_signin_text,                  10);
        setOnClick(R.id.home_contactus_btn, R.id.home_contactus_view, R.id.home_contactus_text,         11);
    }

    private void setOnClick(int btnId, int imageId, int textId, final int id)
    {
        // One Intent and Bundle per tile, reused on every click; putInt overwrites the same key,
        // so repeated clicks carry the same id.
        final Intent startMenuItemFragment = new Intent(this, MainApp.class);
        final Bundle menuId = new Bundle();

        // Set icon and text
        final View iconView = findViewById(imageId);
        TextView textView = (TextView) findViewById(textId);
        Button btn = (Button) findViewById(btnId);

        String imageFile = MainMenuItemFactory.GetbyId(id).imageFile;
        // For id 4 this reads mmi[3] and upper-cases it with the device locale.
        textView.setText(getResources().getStringArray(R.array.mmi)[id-1].toUpperCase(Locale.getDefault()));
        // The factory's imageFile is resolved by name in this package's drawables; an unknown name
        // gives id 0, which clears the background.
        iconView.setBackgroundResource(this.getResources().getIdentifier(imageFile, "drawable", this.getPackageName()));

        // Set click listener
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Set before startActivity so MainApp can tell it was opened from this menu.
                MainApp.setFromMainMenu(true);
                menuId.putInt("MenuItem", id);
                startMenuItemFragment.putExtras(menuId);
                startActivity(startMenuItemFragment);
                overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
                // Makes the next onResume report BACK_TO_MENU instead of RESUME_APP.
                notHere = true;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back sends the user to the launcher home screen instead of finishing, so this activity
        // stays in the task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Log.e("MainMenu", "onStart");

        // The layout is set here rather than in onCreate so each restart gets new views after
        // onStop freed their drawables; every setup call below looks up views in it, so it must
        // come first.
        setContentView(R.layout.activity_main_menu);

        setItemResponse();
        setMenuEntryFromAppConfig();
        setSignInEntry();
        setPushNotificationHandler();
        clearMemCache();

        ScreenReporter.reportScreen("Home");

        warningIfNoNet();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.e("MainMenu", "onResume");

        setSignInEntry();

        // After a tile click then return: notHere is true, BACK_TO_MENU is sent and the flag
        // cleared; on any other resume, including the first, RESUME_APP is sent.
        if (notHere)
        {
            DataUpdater.updateApp(this, DataUpdater.UpdateBy.BACK_TO_MENU);
            notHere = false;
        }
        else
            DataUpdater.updateApp(this, DataUpdater.UpdateBy.RESUME_APP);
    }

    /**
     * One CheckOnceWarning can be triggered only once during the life-cycle of the application
     * even it might have different CheckedOnceWarning instances.
     */
    @Override
    public void warningIfNoNet()
    {
        // If the network is up, the flag stays false, so a later call may still warn.
        if (!noNetWarned && !CommonFunctions.isNetworkConnected(this))
        {
            noNetWarned = true;
            CommonFunctions.showAlertDialog(
                this,
                getString(R.string.need_internet_try_again_header),
                getString(R.string.need_internet_try_again));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        // Freed before super.onStop while the views still exist; onStart inflates replacements.
        freeBigImage(R.id.main_menu_home_bg);
        freeBigImage(R.id.main_menu_top_bar);
        freeIcon(R.id.main_menu_rigt_bar);

        freeIcons();

        super.onStop();
        System.gc();
    }

    private void freeIcons()
    {
        freeIcon(R.id.home_whatsnew_view);
        freeIcon(R.id.home_products_view);
        freeIcon(R.id.home_wishlist_view);
        freeIcon(R.id.home_recipes_view);
        freeIcon(R.id.home_videos_view);
        freeIcon(R.id.home_events_view);
        freeIcon(R.id.home_bookaparty_view);
        freeIcon(R.id.home_opportunity_view);
        freeIcon(R.id.home_aboutus_view);
        freeIcon(R.id.home_signin_view);
        freeIcon(R.id.home_contactus_view);
    }

    private void freeIcon(int id)
    {
        findViewById(id).setBackgroundDrawable(null);
    }

    private void freeBigImage(int id)
    {
        ImageView view = (ImageView)findViewById(id);
        Drawable drawable = view.getDrawable();
        // Clearing the callback detaches the drawable from the view before the view lets go of it.
        if (drawable != null)
            drawable.setCallback(null);

        view.setImageDrawable(null);
        view.setBackgroundDrawable(null);
    }
}
