/*
 * Debounces typing in a search box. Each edit schedules a run 300 ms later, and only the run that
 * finds no later edit pending passes the lowercased box text to a SearchFilter.
 * SearchFilterDelegate is one such filter: it swaps a main view for a results view and feeds the
 * term to an adapter. Its startSearch and stopSearch show or hide the search UI and the keyboard.
 */
package com.fennovik.util.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchTextWatcher implements TextWatcher
{
  private EditText     searchBox;
  private SearchFilter searchFilter;
  /**
   * Counts the runs that have been scheduled but have not fired yet.
   */
  private AtomicInteger pendingFilterRuns = new AtomicInteger(0);

  public SearchTextWatcher(EditText searchBox, SearchFilter filterable)
  {
    this.searchBox = searchBox;
    searchFilter = filterable;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  /*
   * Search after 300 ms of no change in text
   * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
   */
  @Override
  public void afterTextChanged(Editable s)
  {
    // The count goes up before posting, so it already includes this run.
    this.pendingFilterRuns.incrementAndGet();
    // new Handler() binds to the calling thread's looper, so the delayed run happens on the thread
    // that received the edit.
    final Handler handler = new Handler();
    handler.postDelayed(new Runnable()
    {

      @Override
      public void run()
      {
        synchronized (SearchTextWatcher.this)
        {
          pendingFilterRuns.decrementAndGet();
          // For example, with "a" then "b" typed 100 ms apart, the count goes 1 then 2. The run at
          // 300 ms drops it to 1 and skips. The run at 400 ms drops it to 0 and filters "ab".
          if (pendingFilterRuns.intValue() == 0)
          {
            // This reads the box's current text rather than the Editable from that edit, so the
            // newest content is what gets filtered.
            String text = searchBox.getText().toString()
                .toLowerCase(Locale.getDefault());
            searchFilter.filter(text);
          }
        }
      }
    }, 300L);
  }

  public interface SearchFilter
  {
    void filter(String searchTerm);
  }

  public static class SearchFilterDelegate implements SearchFilter
  {
    private WeakReference<SearchAdapterData> searchAdapter;
    private WeakReference<View>              mainView;
    private WeakReference<View>              subView;

    public SearchFilterDelegate(View mainView, View subView, SearchAdapterData searchAdapter)
    {
      this.mainView = new WeakReference<View>(mainView);
      this.subView = new WeakReference<View>(subView);
      this.searchAdapter = new WeakReference<SearchAdapterData>(searchAdapter);
    }

    @Override
    public void filter(String searchTerm)
    {
      // If any of the three objects has been garbage collected, filtering does nothing.
      if (mainView.get() == null ||
          subView.get() == null || searchAdapter.get() == null)
        return;

      // A non-empty term hides the main view only if it is visible and then always updates the
      // adapter. An empty term just restores the main view and leaves the adapter alone.
      if (!searchTerm.isEmpty())
      {
        if (mainView.get().getVisibility() == View.VISIBLE)
        {
          mainView.get().setVisibility(View.INVISIBLE);
          subView.get().setVisibility(View.VISIBLE);
        }
        searchAdapter.get().setSearchData(searchTerm);
      }
      else
      {
        mainView.get().setVisibility(View.VISIBLE);
        subView.get().setVisibility(View.INVISIBLE);
      }
    }

    public void startSearch(EditText searchBox, View searchView, Activity context)
    {
      if (searchBox == null || searchView == null || context == null)
        return;

      searchView.setVisibility(View.VISIBLE);
      CommonFunctions.showKeyboard(context, searchBox);
    }

    public void stopSearch(EditText searchBox, View searchView,
                           View mainView, View subView, Activity context)
    {
      if (searchBox == null || searchView == null  || context == null || mainView == null || subView == null)
        return;

      // If this watcher is attached to searchBox, clearing the text also schedules a filter run
      // with an empty term.
      searchBox.setText("");
      searchView.setVisibility(View.INVISIBLE);
      subView.setVisibility(View.INVISIBLE);
      mainView.setVisibility(View.VISIBLE);
      CommonFunctions.hideKeyboard(context, searchBox);
    }
  }


  public interface SearchAdapterData
  {
    void setSearchData(String searchTerm);
  }
}
