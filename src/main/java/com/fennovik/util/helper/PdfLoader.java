/*
 * Fetches PDFs in background AsyncTasks and passes each result string to a PdfLoadCallback on the
 * UI thread. A static task list lets cancelAll stop pending loads. A loadedUrl set is checked
 * before starting a load and cleared when a task finishes or is cancelled. removeCachedPdfFromUrl
 * deletes a url's file on disk and drops the url from that set.
 */
package com.fennovik.util.helper;

import android.os.AsyncTask;

import com.fennovik.util.system.DirectoryStructureManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PdfLoader
{
  private static List<PdfLoadTask> taskList = new ArrayList<PdfLoadTask>();
  private static Set<String>       loadedUrl = new HashSet<String>();

  public static void loadPdf(String url, PdfLoadCallback callback)
  {
    if (!loadedUrl.contains(url))
    {
      PdfLoadTask task = new PdfLoadTask(callback);
      taskList.add(task);
      task.execute(url);
    }
  }

  public static void cancelAll()
  {
    //loadedUrl is cleared in onCancelled()
    List<PdfLoadTask> oldList = taskList;
    taskList = new ArrayList<PdfLoadTask>();

    for(PdfLoadTask task: oldList)
      task.cancel(false);
  }

  public static void removeUrl(String url)
  {
    loadedUrl.remove(url);
  }

  /**
   * The url is mapped to the same file name and PDF path the loader uses. The boolean from delete
   * is ignored, so a missing file causes no error.
   */
  public static void removeCachedPdfFromUrl(String url)
  {
    String fileName = FileWorker.getFileNameFromUrl(url);
    String pdfPath = DirectoryStructureManager.getPdfPathFromName(fileName);
    File pdfFile = new File(pdfPath);
    pdfFile.delete();
    PdfLoader.removeUrl(url);
  }

  private static class PdfLoadTask extends AsyncTask<String, Void, String>
  {
    private PdfLoadCallback callback;
    private String          url;

    public PdfLoadTask(PdfLoadCallback callback)
    {
      this.callback = callback;
    }

    @Override
    protected String doInBackground(String ... params)
    {
      this.url = params[0];
      return FileWorker.loadPdf(this.url);
    }

    @Override
    protected void onPostExecute(String result)
    {
      if (this.isCancelled())
        result = null;
      // The callback must not be null. It receives null for a cancelled task and otherwise
      // whatever FileWorker.loadPdf returned.
      callback.onFinishLoad(result);
      loadedUrl.remove(url);
    }

    @Override
    protected void onCancelled()
    {
      loadedUrl.remove(url);
    }
  }

  public interface PdfLoadCallback
  {
    public void onFinishLoad(String result);
  }
}
