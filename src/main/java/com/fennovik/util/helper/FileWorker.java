package com.fennovik.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennovik.util.system.DirectoryStructureManager;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads images and PDFs into the app's directories, under the name getFileNameFromUrl gives
 * the url. A file already there is used as it is and not fetched again.
 */
public class FileWorker
{
  /**
   * Runs on a background thread. Returns null if the image cannot be fetched or decoded.
   */
  public static Bitmap loadBitmap(String url)
  {
    String imagePath = DirectoryStructureManager.getImagePathFromName(getFileNameFromUrl(url));
    if (!new File(imagePath).exists() && !download(url, imagePath))
      return null;
    return BitmapFactory.decodeFile(imagePath);
  }

  /**
   * Returns the local path of the PDF, or null if it cannot be fetched.
   */
  public static String loadPdf(String url)
  {
    String pdfPath = DirectoryStructureManager.getPdfPathFromName(getFileNameFromUrl(url));
    if (!new File(pdfPath).exists() && !download(url, pdfPath))
      return null;
    return pdfPath;
  }

  /**
   * The MD5 of the url in hex, so each url has its own safe, non-empty file name.
   */
  public static String getFileNameFromUrl(String url)
  {
    try
    {
      byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
      StringBuilder name = new StringBuilder();
      for (byte b : digest)
        name.append(String.format("%02x", b));
      return name.toString();
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  public static boolean isFileFromUrlExist(String url)
  {
    return new File(DirectoryStructureManager.getImagePathFromName(getFileNameFromUrl(url))).exists();
  }

  /**
   * Saves the body of a 200 reply at path, creating its first-character directory. A failed
   * download leaves no file behind.
   */
  private static boolean download(String url, String path)
  {
    File file = new File(path);
    try
    {
      DefaultHttpClient httpClient = CommonFunctions.getThreadSafeClient();
      HttpResponse response = httpClient.execute(new HttpGet(url));
      if (response.getStatusLine().getStatusCode() == 200)
      {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        response.getEntity().writeTo(out);
        out.close();
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      file.delete();
    }
    return false;
  }
}
