/*
 * A breadcrumb header bar inflated from a layout, whose tab levels and share, search and right
 * buttons are shown or hidden by a bit mask passed to SetMode. SetMode stores the mask in mMode,
 * which the level-button getters read to pick which button to return, so it should run before
 * them. The getters look views up by id on each call rather than holding references. The search
 * bar's visibility is carried through instance-state save and restore by SavedState.
 */
package com.fennovik.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.tupperwaresg.R;

public class ProductBreadcrumb extends LinearLayout
{
	/**
	 * Bit flags for SetMode; each is a distinct power of two (2 is unused), so any of them can be
	 * or-ed together.
	 */
	public static final int MODE_TAB1_MASK				= 1;
	public static final int MODE_TAB2_MASK				= 4;
	public static final int MODE_TAB3_MASK				= 8;
	public static final int MODE_SEARCH_MASK			= 16;
	public static final int MODE_SHARE_MASK				= 32;
	public static final int MODE_RIGHT_BTN_MASK			= 64;
	public static final int MODE_BACK_MASK				= 128;

	/**
	 * Ready-made combinations of one tab level plus one right-side control.
	 */
	public static final int MODE_TAB1_SEARCH			= MODE_SEARCH_MASK | MODE_TAB1_MASK;
	public static final int MODE_TAB2_SHARE				= MODE_SHARE_MASK | MODE_TAB2_MASK;
	public static final int MODE_TAB2_SEARCH			= MODE_SEARCH_MASK | MODE_TAB2_MASK;
	public static final int MODE_TAB3_SHARE				= MODE_SHARE_MASK | MODE_TAB3_MASK;
	public static final int MODE_TAB3_SEARCH			= MODE_SEARCH_MASK | MODE_TAB3_MASK;
	public static final int MODE_TAB1_RIGHT_BUTTON		= MODE_RIGHT_BTN_MASK | MODE_TAB1_MASK;

	/**
	 * Carries the search bar layout's visibility in a Parcel alongside the LinearLayout's own
	 * state; the Parcel constructor must read fields in the same order writeToParcel writes them.
	 */
	private static class SavedState extends BaseSavedState {
        private int seachLayoutVisibility;

		public SavedState(Parcel in) {
			super(in);
			this.seachLayoutVisibility = in.readInt();
		}

		public SavedState(Parcelable superState, int seachLayoutVisibility) {
			super(superState);
			this.seachLayoutVisibility = seachLayoutVisibility;
		}

		public int getSeachLayoutVisibility() {
			return seachLayoutVisibility;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(seachLayoutVisibility);
		}

	    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
	        public SavedState createFromParcel(Parcel in) {
	            return new SavedState(in);
	        }

	        public SavedState[] newArray(int size) {
	            return new SavedState[size];
	        }
	    };
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// Reads the visibility from the inflated layout, so search_bar_layout must exist in
		// partialview_breadcrumb_1.
		return new SavedState(superState, GetSearchBarLayout().getVisibility());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above; any other Parcelable
		// throws ClassCastException.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		GetSearchBarLayout().setVisibility(savedState.getSeachLayoutVisibility());
	}

	/**
	 * Last mask passed to SetMode; it is 0 until then, which makes GetBackToLv1Button return the
	 * tab-2 button and GetBackToLv2Button the tab-3 one.
	 */
	private int mMode = 0;

	public ProductBreadcrumb(Context context)
	{
		super(context);
		__init(context);
	}

	public ProductBreadcrumb(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		__init(context, attrs);
	}

	public ProductBreadcrumb(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		__init(context, attrs);
	}

	/**
	 * Inflates the layout and attaches it as this view's children, so every findViewById lookup
	 * below depends on its ids.
	 */
	public void __init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_breadcrumb_1, this, true);
	}

	/**
	 * Same inflation as the one-argument form; attrs is not read.
	 */
	public void __init(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_breadcrumb_1, this, true);
	}
	// -------------------------------- GETTERS --------------------------------------------------
	public Button GetBackButton() {
		return (Button)findViewById(R.id.breadcrumb_btn_back);
	}
	public Button GetSearchButton() {
		return (Button)findViewById(R.id.breadcrumb_btn_search);
	}
	public Button GetShareButton() {
		return (Button)findViewById(R.id.breadcrumb_btn_share);
	}
	public Button GetRightButton() {
		return (Button)findViewById(R.id.breadcrumb_btn_right);
	}

	/**
	 * Any mask with the tab-3 bit picks the tab-3 row's first button; every other mask uses the
	 * tab-2 row.
	 */
	public Button GetBackToLv1Button() {
		if ((mMode & MODE_TAB3_MASK) != 0)
			return (Button)findViewById(R.id.breadcrumb_btn_tab3_1);
		else
			return (Button)findViewById(R.id.breadcrumb_btn_tab2_1);
	}
	/**
	 * Compares the whole mask, not a bit: only exactly MODE_TAB2_SHARE (36) returns the tab-2
	 * button, while MODE_TAB2_SEARCH (20) falls through to the tab-3 one.
	 */
	public Button GetBackToLv2Button() {
		if (mMode == MODE_TAB2_SHARE)
			return (Button)findViewById(R.id.breadcrumb_btn_tab2_2);
		else
			return (Button)findViewById(R.id.breadcrumb_btn_tab3_2);
	}
	public Button GetBackToLv3Button() {
		return (Button)findViewById(R.id.breadcrumb_btn_tab3_3);
	}
	public EditText GetSearchBox() {
		return (EditText)findViewById(R.id.search_text_box);
	}
	public LinearLayout GetSearchBarLayout() {
		return (LinearLayout)findViewById(R.id.search_bar_layout);
	}
	public Button GetSearchCloseButton() {
		return (Button)findViewById(R.id.search_bar_close_btn);
	}

	// -------------------------------- /GETTERS --------------------------------------------------

	public ProductBreadcrumb SetMode(int mode, String text1) {
		return SetMode(mode, text1, "", "");
	}
	public ProductBreadcrumb SetMode(int mode, String text1, String text2) {
		return SetMode(mode, text1, text2, "");
	}
	/**
	 *
	 * @param mode a combination of MODE_TAB1_MASK, MODE_TAB2_MASK, MODE_TAB3_MASK, etc...
	 * 		e.g:SetMode(MODE_TAB2_MASK | MODE_SEARCH_MASK, ...), this will show the lv2 tab and the search button
	 * @param text1: text of lv1's button
	 * @param text2: text of lv2's button and of the right button
	 * @param text3: text of lv3's button
	 * @return this instance
	 */
	public ProductBreadcrumb SetMode(int mode, String text1, String text2, String text3) {
		// Saved so the level-button getters can choose between tab rows later.
		mMode = mode;

		// Hidden parts use INVISIBLE rather than GONE, so they keep their space in the bar. text1
		// is parsed as HTML and written to the first button of every tab row, whether that row is
		// shown or not.
		findViewById(R.id.tab1).setVisibility((mode & MODE_TAB1_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView)findViewById(R.id.tab1_1)).setText(Html.fromHtml(text1));

		// Tabs 2 and 3 also show their leading divider only when their own bit is set; tab 1 has
		// no divider.
		findViewById(R.id.tab2).setVisibility((mode & MODE_TAB2_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.tab_divisor2).setVisibility((mode & MODE_TAB2_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView)findViewById(R.id.tab2_1)).setText(Html.fromHtml(text1));
		((TextView)findViewById(R.id.tab2_2)).setText(Html.fromHtml(text2));

		findViewById(R.id.tab3).setVisibility((mode & MODE_TAB3_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.tab_divisor3).setVisibility((mode & MODE_TAB3_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView)findViewById(R.id.tab3_1)).setText(Html.fromHtml(text1));
		((TextView)findViewById(R.id.tab3_2)).setText(Html.fromHtml(text2));
		((TextView)findViewById(R.id.tab3_3)).setText(Html.fromHtml(text3));

		// Each right-side control has a frame and a button, toggled together by the same bit.
		findViewById(R.id.shareButtonFrame).setVisibility((mode & MODE_SHARE_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb_btn_share).setVisibility((mode & MODE_SHARE_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);

		findViewById(R.id.searchButtonFrame).setVisibility((mode & MODE_SEARCH_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb_btn_search).setVisibility((mode & MODE_SEARCH_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);

		// The right button's label reuses text2, the same text as the second tab level.
		findViewById(R.id.rightButtonFrame).setVisibility((mode & MODE_RIGHT_BTN_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb_btn_right).setVisibility((mode & MODE_RIGHT_BTN_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView)findViewById(R.id.breadcrumb_right_button_text)).setText(Html.fromHtml(text2));

		return this;
	}
	/**
	 * Runs the four-argument form with empty second and third texts, then optionally hides the
	 * back area and break line.
	 */
	public ProductBreadcrumb SetMode(int mode, String text1, boolean hideBackBtn) {
		SetMode(mode, text1, "", "");
		// With hideBackBtn false the back area keeps whatever visibility it had; this method never
		// makes it visible again.
		if (hideBackBtn == true) {
			findViewById(R.id.breadcrumb_left_layout).setVisibility(INVISIBLE);
			findViewById(R.id.breadcrumb_break_line).setVisibility(INVISIBLE);
		}
		return this;
	}
}
