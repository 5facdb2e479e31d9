package com.fennovik.util.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennovik.TApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*
 *
 * tạo Class đế sử dụng `SQLiteOpenHelper` để expand DB filed từ project
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
  private String dbPath;
  private String dbDirPath;
  private Context context;

  public DatabaseHelper(Context context)
  {
    // The file name includes versionName, so a new app version finds no database and copies a
    // fresh one from assets. The schema comes from that copy, which is why onCreate and onUpgrade
    // are empty.
    super(context, getAppDbName(context), null, 1);
    PackageManager manager = context.getPackageManager();
    try
    {
      String packageName = context.getPackageName();
      // chú ý rằng đường dẫn của DB folder có dạng là
      // /data/data/(nội dung này là package của app )/databases

      PackageInfo pack_info = manager.getPackageInfo(packageName, 0);
      // The path is the app's dataDir plus "/databases". dbPath stays null if the package lookup
      // fails.
      String base = pack_info.applicationInfo.dataDir;
      dbDirPath = base + "/databases";
      dbPath = dbDirPath + "/" + getAppDbName(context);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      dbPath = null;
    }
    this.context = context;
  }

	/*
   * implement abstract method to satisfy open database requirement
	 */
  @Override
  public void onCreate(SQLiteDatabase db)
  {

  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {

  }


  @Override
  public synchronized void close()
  {
    // Also closes the shared handle opened in initDatabase.
    if (TApplication.database != null)
      TApplication.database.close();
    super.close();
  }

  /*
   * Kiểm tra xem db có tồn tại hay disconnect điều thực hiện copy cơ sở dữ liệu từ assets source,
   * để tạo storage trong app và đọc nội dung trong cơ sở dữ liệu (readdable)
   */
  public void initDatabase()
  {
    boolean dbExist = checkDataBaseExist();

    if (!dbExist)
    {
      // Cơ sở dữ liệu không tồn tại, khởi tạo phiên bản với support readable
      this.getReadableDatabase().close();

      // getReadableDatabase has already created the databases directory, so FileOutputStream can
      // write there. The empty file it made is deleted by removeOldDbFiles and then rewritten by
      // the copy, so this order must stay.
      try
      {
        removeOldDbFiles();

        copyDatabaseFromAssets();

        // Clears the stored server time so the next sync treats the new database as never updated.
        resetLastUpdate();
      }
      catch (IOException e)
      {
        // The app cannot run without its database, so this is raised as an unchecked Error.
        throw new Error("Error copying database");
      }
    }

    // Opened read-write only after any copy has finished, and stored for app-wide use.
    TApplication.database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
  }

  private void resetLastUpdate()
  {
    //reset last update when update database
    SharedPreferences preferences = context.getSharedPreferences("AppSharedPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("Last update server time", "");
    editor.commit();
  }

  /**
   * Remove old version db files in order to save devices storage
   */
  private void removeOldDbFiles()
  {

    FilenameFilter filter = new FilenameFilter()
    {
      @Override
      public boolean accept(File dir, String file)
      {
        // Matches every name ending in "sqlite", including the current version's file, but not
        // "-journal" files.
        return file.endsWith("sqlite");
      }
    };

    File dbDir = new File(dbDirPath);
    if (dbDir.isDirectory())
    {
      File[] listFiles = dbDir.listFiles(filter);
      for (File f : listFiles)
        f.delete();
    }
  }

  /*
   * Thực hiện viết byte của copy bảng từ db file (folder: assets)
   * lưu trữ trong từng storages của app
   */
  private void copyDatabaseFromAssets() throws IOException
  {

    //Mở các input stream của cơ sở dữ liệu lưu trữ trong assets db file
    InputStream dbInput = context.getAssets().open("fennovik.sqlite");

    //thu được khoảng trống để lưu trữ
    OutputStream dbOutput = new FileOutputStream(dbPath);

    try
    {
      //thực hiện viết dữ liệu byte của db file vào storage
      byte[] buffer = new byte[1024];
      int length;
      // Copies in 1 KB chunks until read returns -1 at end of stream.
      while ((length = dbInput.read(buffer)) > 0)
      {
        dbOutput.write(buffer, 0, length);
      }

      dbOutput.flush();
    }
    finally
    {
      //disconnect streams
      dbOutput.close();
      dbInput.close();
    }
  }

  /*
   * Kiểm tra như nếu các kho lưu trữ cho CSDL file trong project
   *
   * @return true if the database exists
   */
  private boolean checkDataBaseExist()
  {
    // Existence is tested by opening read-only. Any SQLiteException, whether the file is missing
    // or unreadable, counts as absent and triggers a fresh copy.
    SQLiteDatabase checkDB = null;
    boolean didSuccess = false;

    try
    {
      checkDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }
    catch (SQLiteException e)
    {
    }
    finally
    {
      if (checkDB != null)
      {
        checkDB.close();
        didSuccess = true;
      }
    }

    return didSuccess;
  }

  /*
   * Tạo tên db file phù hợp với app is installed
   */
  private static String getAppDbName(Context context)
  {
    // For example, versionName "2.1" gives "fennovik_2.1.sqlite". The result is null if the
    // package lookup fails.
    String dbName = null;
    try
    {
      String versionName = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0)
          .versionName;
      dbName = "fennovik_" + versionName + ".sqlite";
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    return dbName;
  }
}
