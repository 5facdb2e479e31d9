/*
 * Shows an image in an ImageView, either right away from a file already cached on disk or after a
 * background AsyncTask downloads it, then reveals the image and any extra views and hides the
 * progress bar. Both entry points share a static task list, which cancelAll uses, and a loadedUrl
 * set that is checked before any load and cleared by tasks when they finish or are cancelled.
 * Tasks hold only weak references to the views, so a screen that has gone away is not kept in
 * memory until its download ends.
 */
package com.fennovik.util.helper;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fennovik.util.system.DirectoryStructureManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageLoader
{
  private static List<ImageLoadTask> taskList = new ArrayList<ImageLoadTask>();
  private static Set<String> loadedUrl        = new HashSet<String>();

  public static void loadBitmap(String url, ProgressBar loading, ImageView image, View... moreView)
  {
    // A load starts only for a non-null url that is not already in loadedUrl. When a file for the
    // url already exists, it is decoded and shown on the calling thread. Otherwise an
    // ImageLoadTask is queued.
    if (!loadedUrl.contains(url) && url != null)
      if (FileWorker.isFileFromUrlExist(url))
      {
        String fileName = FileWorker.getFileNameFromUrl(url);
        String imagePath = DirectoryStructureManager.getImagePathFromName(fileName);
        Bitmap bitmap = AssetManagement.getInstance().getBitmapFromPath(imagePath);
        image.setImageBitmap(bitmap);
        image.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the progress bar's layout space here, while the download path in
        // onPostExecute uses GONE.
        loading.setVisibility(View.INVISIBLE);
        for (View v : moreView)
          v.setVisibility(View.VISIBLE);
      }
      else
      {
        ImageLoadTask task = new ImageLoadTask(loading, image, moreView);
        // Tracking the task is what lets cancelAll reach it later.
        taskList.add(task);
        task.execute(url);
      }
  }

  /**
   * The width applies only to the cached-file path. A download goes through the same ImageLoadTask
   * as loadBitmap.
   */
  public static void loadBitmapScaled(int width, String url, ProgressBar loading, ImageView image, View... moreView)
  {
    if (!loadedUrl.contains(url) && url != null)
      if (FileWorker.isFileFromUrlExist(url))
      {
        String fileName = FileWorker.getFileNameFromUrl(url);
        String imagePath = DirectoryStructureManager.getImagePathFromName(fileName);
        Bitmap bitmap = null;
        try
        {
          bitmap = new BitmapScaler(new File(imagePath), width).getScaled();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        // If scaling threw an IOException, bitmap is still null here, so the view is cleared yet
        // still made visible.
        image.setImageBitmap(bitmap);
        image.setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
        for (View v : moreView)
          v.setVisibility(View.VISIBLE);
      }
      else
      {
        ImageLoadTask task = new ImageLoadTask(loading, image, moreView);
        taskList.add(task);
        task.execute(url);
      }
  }
  /**
   * cancel(true) may interrupt a download already running on its background thread.
   */
  public static void cancelAll()
  {
    //loadedUrl is cleared in onCancelled()
    List<ImageLoadTask> oldList = taskList;
    // The list is swapped before cancelling, so tasks added after this point are not affected by
    // this call.
    taskList = new ArrayList<ImageLoadTask>();

    for(ImageLoadTask task: oldList)
      task.cancel(true);
  }

  private static class ImageLoadTask extends AsyncTask<String, Void, Bitmap>
  {
    private WeakReference<ImageView>   image;
    private WeakReference<ProgressBar> loading;
    private List<WeakReference<View>>  moreView;
    private String                     url;

    public ImageLoadTask(ProgressBar loading, ImageView view, View... moreView)
    {
      this.image = new WeakReference<ImageView>(view);
      this.loading = new WeakReference<ProgressBar>(loading);
      this.moreView = new ArrayList<WeakReference<View>>();
      for (View v : moreView)
      {
        this.moreView.add(new WeakReference<View>(v));
      }
    }

    @Override
    protected Bitmap doInBackground(String... params)
    {
      if (this.isCancelled())
        return null;
      // The url is kept so onPostExecute and onCancelled can remove it from loadedUrl.
      this.url = params[0];
      return FileWorker.loadBitmap(this.url);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
      if (this.isCancelled())
        result = null;

      // The views change only when the ImageView is still alive and a bitmap arrived. A failed
      // download leaves the progress bar showing.
      if (this.image.get() != null && result != null)
      {
        image.get().setImageBitmap(result);
        image.get().setVisibility(View.VISIBLE);
        if (loading.get() != null)
          loading.get().setVisibility(View.GONE);
        for (WeakReference<View> v : this.moreView)
          if (v.get() != null)
          {
            v.get().setVisibility(View.VISIBLE);
          }
      }
      // The url is removed whether or not the load succeeded, so a later call can try it again.
      loadedUrl.remove(url);
    }

    @Override
    protected void onCancelled()
    {
      // If the task was cancelled before doInBackground ran, url is still null, and removing null
      // from the HashSet has no effect.
      loadedUrl.remove(url);
    }
  }
}
