package com.fennovik;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fennovik.util.helper.Md5FileNameGeneratorWithExtension;
import com.fennovik.util.system.DatabaseHelper;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.util.thirdPartyService.LocationHelper;

/**
 * Application class: opens the local database, sets up the image loader and the location helper,
 * and holds the app-wide context, database handle and directory paths.
 */
public class TApplication extends Application {

    private static Context context;

    /**
     * Opened by DatabaseHelper.initDatabase.
     */
    public static SQLiteDatabase database;

    /**
     * Set by DirectoryStructureManager.initDirectoryStructure.
     */
    public static String rootDirPath;
    public static String imageDirPath;
    public static String pdfDirPath;
    public static String jsonDirPath;

    private LocationHelper locationHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        new DatabaseHelper(this).initDatabase();

        // Disc-cached files keep the image's extension, so they can be attached when sharing.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .discCacheFileNameGenerator(new Md5FileNameGeneratorWithExtension())
                .build();
        ImageLoaderExt.getInstance().init(config);

        locationHelper = new LocationHelper(this);
    }

    public static Context getAppContext() {
        return context;
    }

    public LocationHelper getLocationHelper() {
        return locationHelper;
    }
}
