/*
 * Refreshes the app's local data from a remote source, throttled and driven by a stored server
 * change stamp. updateApp first checks for a network and a minimum time since the last check,
 * saves the new check time, then fetches the server's last-update stamp in the background. If that
 * stamp differs from the one saved in "AppSharedPrefs", bulkUpdate starts six independent
 * background tasks, each replacing one table or setting and rescheduling itself on failure. The
 * static updateServerTime carries the fetched stamp from updateApp to updateAppConfig, which saves
 * it only once the config has been fetched.
 */
package com.fennovik.util.data.agent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;

import com.fennovik.TApplication;
import com.fennovik.config.AppSetting;
import com.fennovik.model.dataModel.AppConfigData;
import com.fennovik.model.dataModel.BusinessCityData;
import com.fennovik.model.dataModel.CampaignData;
import com.fennovik.model.dataModel.EventCityData;
import com.fennovik.model.dataModel.LastUpdateData;
import com.fennovik.model.dataModel.ProductBrandData;
import com.fennovik.model.dataModel.ProductData;
import com.fennovik.model.dataModel.RecipeCategoryData;
import com.fennovik.util.data.agent.get.RemoteDataCollector;
import com.fennovik.util.data.agent.set.ToDbSerializer;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.FileWorker;
import com.fennovik.util.system.DirectoryStructureManager;

import java.util.List;

public class DataUpdater {

    /**
     * Each trigger sets the minimum number of seconds that must pass since the last check before
     * updateApp contacts the server again.
     */
    public enum UpdateBy {

        START_APP {
            @Override
            public int getBetweenTimeInSeconds() {
                return 60;
            }
        },
        RESUME_APP {
            @Override
            public int getBetweenTimeInSeconds() {
                return 60;
            }
        },
        NETWORK_ENABLE {
            @Override
            public int getBetweenTimeInSeconds() {
                return 30;
            }
        },
        BACK_TO_MENU {
            @Override
            public int getBetweenTimeInSeconds() {
                // 108000 seconds is 30 hours, so returning to the menu rarely causes a check
                // compared with the 30 to 60 seconds of the other triggers.
                return 108000;
            }
        };

        public abstract int getBetweenTimeInSeconds();
    }

    /**
     * Set in updateApp when the server stamp changes, then read and cleared by updateAppConfig;
     * null means updateAppConfig must fetch the stamp itself.
     */
    private static String updateServerTime;

    public static void updateApp(final Context context, UpdateBy actionType) {

        boolean network = CommonFunctions.isNetworkConnected(context);
        // Without a network nothing is read or written, so the stored check time stays as it was
        // and the next connected call can still pass the throttle.
        if (!network) {
            return;
        }

        final SharedPreferences prefs = context.getSharedPreferences("AppSharedPrefs",
                Context.MODE_PRIVATE);
        // With the default 0 the elapsed time is the whole epoch in seconds, so the first check
        // ever always passes the throttle.
        long lastCheckUpdate = prefs.getLong("Last check update in local time", 0);

        final Time time = new Time();
        time.setToNow();

        Log.e("MainMenu", "1");
        // For example, a check saved at 1000 s and a START_APP call at 1050 s gives 50, not more
        // than 60, so nothing happens; at 1061 s it proceeds.
        if (time.toMillis(true) / 1000 - lastCheckUpdate > actionType
                .getBetweenTimeInSeconds()) {

            SharedPreferences.Editor editor = prefs.edit();

            // The check time is saved before the fetch, so even a failed fetch holds off further
            // checks until the interval passes again.
            editor.putLong("Last check update in local time", time.toMillis(true) / 1000);

            // commit writes synchronously, so a second call made while the fetch is still running
            // already sees the new check time and is throttled.
            editor.commit();

            // The stamp request runs off the calling thread; its result is handled in
            // onPostExecute, and a null result ends the update with nothing more stored.
            new AsyncTask<Void, Void, LastUpdateData>() {

                @Override
                protected LastUpdateData doInBackground(Void... params) {
                    String resolution = prefs.getString(
                            AppSetting.RESOLUTION, "mdpi");
                    LastUpdateData lastTimeModify = RemoteDataCollector
                            .getLastUpdate(resolution, AppSetting.COUNTRY);
                    return lastTimeModify;
                }

                @Override
                protected void onPostExecute(LastUpdateData result) {
                    if (result != null)
                    {
                        String localLastUpdate = prefs.getString("Last update server time", "");
                        String lastServerUpdateTime = result.getLastUpdate();

                        Log.e("MainMenu", localLastUpdate + "==" + lastServerUpdateTime);

                        // A refresh starts when either stamp is missing or the two differ;
                        // matching stamps mean the local data is treated as current.
                        if (localLastUpdate == null || lastServerUpdateTime == null || !localLastUpdate.equals(lastServerUpdateTime)) {
                            // The stamp is held here rather than saved, so it reaches preferences
                            // only after updateAppConfig succeeds.
                            updateServerTime = lastServerUpdateTime;

                            SharedPreferences.Editor editor = prefs.edit();

                            // This stores the time captured when updateApp began, not the moment
                            // the server answered.
                            editor.putLong("Last update in local time", time.toMillis(true) / 1000);

                            editor.commit();


                            Log.e("MainMenu", "update bulk");
                            String resolution = prefs.getString(
                                    AppSetting.RESOLUTION, "mdpi");
                            bulkUpdate(resolution, AppSetting.COUNTRY);

                        }
                    }
                }
            }.execute();
        }
    }

    /**
     * Starts six background updates that neither wait for nor depend on each other, each with 3
     * retries; the server stamp is saved only by updateAppConfig, whatever the other five do.
     */
    public static void bulkUpdate(String resolution, String country) {

        updateProductAndProductCat(resolution, country, 3);
        updateRecipes(resolution, country, 3);
        updateEvent(resolution, country, 3);
        updateBusinessCenter(resolution, country, 3);
        updateActiveCampaign(resolution, country, 3);
        Log.e("MainMenu", "config read");
        updateAppConfig(resolution, country, 3);
    }

    /**
     * Fetches products and the brand structure together and replaces both tables only if both
     * requests returned a list; otherwise it retries.
     */
    public static void updateProductAndProductCat(final String resolution,
                                                  final String country, final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                List<ProductData> productData = RemoteDataCollector
                        .getProducts(resolution, country);
                List<ProductBrandData> productBrandData = RemoteDataCollector
                        .getProductCategoryStructure(resolution, country);

                // Products without an end date get a far-future one
                for (int i = 0; productData != null && i < productData.size(); i++) {
                    ProductData pd = productData.get(i);
                    String endDate = pd.getEndDate().trim();
                    // An end date that is blank or a single character after trimming is replaced,
                    // so every saved product has a usable end date.
                    if (endDate.length() <= 1) {
                        pd.setEndDate("4444-12-31 00:00:00");
                    }
                }

                // Either list being null fails the whole attempt, so neither table is cleared and
                // the old products and brands stay together.
                isSuccess = productData != null && productBrandData != null;

                if (isSuccess) {
                    // Each table is cleared and then refilled, so the saved rows are exactly the
                    // fetched list with no merging; brands are written before products.
                    ToDbSerializer.clearData(ProductBrandData.class);
                    ToDbSerializer.saveToDb(ProductBrandData.class, productBrandData);

                    ToDbSerializer.clearData(ProductData.class);
                    ToDbSerializer.saveToDb(ProductData.class, productData);
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The retry starts a fresh task with one try fewer; starting at 3, attempts run
                // with 3, 2, 1 and 0, so up to four in all, and after the last failure the old
                // data stays.
                if (!result && tryCount > 0) {
                    updateProductAndProductCat(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }

    /**
     * Replaces the stored business city list with the fetched one, or leaves it and retries when
     * the fetch returns null.
     */
    public static void updateBusinessCenter(final String resolution,
                                            final String country, final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                List<BusinessCityData> businessData = RemoteDataCollector
                        .getBusinessCenters(resolution, country);

                isSuccess = businessData != null;

                if (isSuccess) {
                    ToDbSerializer.clearData(BusinessCityData.class);
                    ToDbSerializer.saveToDb(BusinessCityData.class, businessData);
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateBusinessCenter(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }

    /**
     * Replaces the stored active campaigns with the fetched list, retrying on a null result in the
     * same way as the other updates.
     */
    public static void updateActiveCampaign(final String resolution,
                                            final String country, final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                List<CampaignData> activeCampaigns = RemoteDataCollector
                        .getActiveCampaigns(resolution, country);
                isSuccess = activeCampaigns != null;

                if (isSuccess) {
                    ToDbSerializer.clearData(CampaignData.class);
                    ToDbSerializer.saveToDb(CampaignData.class, activeCampaigns);
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateActiveCampaign(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }

    /**
     * Replaces the stored event city data when the fetch returns a list; a null result keeps the
     * old rows and retries.
     */
    public static void updateEvent(final String resolution, final String country,
                                   final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                List<EventCityData> eventData = RemoteDataCollector
                        .getEvents(resolution, country);
                isSuccess = eventData != null;

                if (isSuccess) {
                    ToDbSerializer.clearData(EventCityData.class);
                    ToDbSerializer.saveToDb(EventCityData.class, eventData);
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateEvent(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }

    /**
     * Replaces the stored recipe categories with the fetched list, or retries with one try fewer
     * when the fetch returns null.
     */
    public static void updateRecipes(final String resolution, final String country,
                                     final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                List<RecipeCategoryData> recipeData = RemoteDataCollector
                        .getRecipes(resolution, country);
                isSuccess = recipeData != null;

                if (isSuccess) {
                    ToDbSerializer.clearData(RecipeCategoryData.class);
                    ToDbSerializer.saveToDb(RecipeCategoryData.class, recipeData);
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateRecipes(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }

    /**
     * Fetches the app config and, on success, starts the splash image download and saves the
     * server stamp; the stamp is what lets later checks find the data current.
     */
    public static void updateAppConfig(final String resolution,
                                       final String country, final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                AppConfigData appConfigData = RemoteDataCollector
                        .getAppConfig(resolution, country);
                isSuccess = appConfigData != null;

                if (isSuccess) {
                    Log.e("MainMenu", "update success");

                    // The splash download is a separate task with its own 3 retries; its outcome
                    // does not change this method's result.
                    updateSplashScreen(appConfigData.getSplashScreen().getImage(), 3);

                    SharedPreferences prefs = TApplication.getAppContext().getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // When updateApp supplied the stamp it is saved and cleared, so a later call
                    // does not reuse it.
                    if (updateServerTime != null)
                    {
                        editor.putString("Last update server time", updateServerTime);
                        updateServerTime = null;
                    }
                    else
                    {
                        // Without a held stamp, for example when bulkUpdate was called directly,
                        // the stamp is fetched again using the stored resolution and
                        // AppSetting.COUNTRY rather than this method's parameters.
                        String resolution = prefs.getString(
                                AppSetting.RESOLUTION, "mdpi");

                        LastUpdateData lastUpdate = RemoteDataCollector.getLastUpdate(resolution, AppSetting.COUNTRY);
                        // A failed request stores nothing, so the next check fetches again.
                        if (lastUpdate != null)
                            editor.putString("Last update server time", lastUpdate.getLastUpdate());
                    }
                    editor.commit();
                }

                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateAppConfig(resolution, country, tryCount - 1);
                }
            }
        }.execute();
    }


    /**
     * Downloads the splash image and saves its local path under "splash"; an exception while
     * building the path or writing preferences counts as failure and causes a retry.
     */
    public static void updateSplashScreen(final String imageUrl, final int tryCount) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean isSuccess = true;

                // The load's result is not checked, so success depends only on the preference
                // write below.
                FileWorker.loadBitmap(imageUrl);

                try
                {
                    SharedPreferences prefs = TApplication.getAppContext().getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    // The saved path is built from the file name taken from the image URL, so it
                    // points where the image is expected to be stored.
                    editor.putString("splash", DirectoryStructureManager.getImagePathFromName(FileWorker.getFileNameFromUrl(imageUrl)));
                    editor.commit();
                }
                catch (Exception e)
                {
                     e.printStackTrace();
                    isSuccess = false;
                }


                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (!result && tryCount > 0) {
                    updateSplashScreen(imageUrl, tryCount - 1);
                }
            }
        }.execute();
    }


}
