/*
 * A second breadcrumb header, inflated from its own layout, that shows either a brand logo with an
 * optional dropdown or a product name with title, SKU and a video button, chosen by a bit mask
 * passed to SetMode. Unlike ProductBreadcrumb it keeps no mode state: each SetMode call sets every
 * toggled view's visibility and both texts again. The getters look up buttons, logo and progress
 * bar by id on each call.
 */
package com.fennovik.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovik.tupperwaresg.R;

public class ProductBreadcrumb2 extends LinearLayout
{
	/**
	 * Bit flags combined with or; each one controls one or two views in SetMode.
	 */
	public static final int MODE_IMG_MASK 					= 1;
	public static final int MODE_PROCDUCT_TEXT_MASK 		= 2;
	public static final int MODE_ARROW_MASK 				= 4; // arrow icon and dropdown button
	public static final int MODE_VIDEO_MASK 				= 8;

	/**
	 * Preset masks: a logo alone, a logo with the dropdown arrow and button, or the product text
	 * with the video icon and button.
	 */
	public static final int MODE_LOGO						= MODE_IMG_MASK;
	public static final int MODE_LOGO_DROPDOWN				= MODE_IMG_MASK | MODE_ARROW_MASK;
	public static final int MODE_PRODUCT					= MODE_VIDEO_MASK | MODE_PROCDUCT_TEXT_MASK;

	public ProductBreadcrumb2(Context context)
	{
		super(context);
		__init(context);
	}

	public ProductBreadcrumb2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		__init(context, attrs);
	}

	public ProductBreadcrumb2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		__init(context, attrs);
	}

	public void __init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_breadcrumb_2, this, true);
	}

	public void __init(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_breadcrumb_2, this, true);
	}

	/**
	 * Shorter overloads pass empty strings, so a call without text still clears the title and SKU
	 * left by an earlier call.
	 */
	public ProductBreadcrumb2 SetMode(int mode)
	{
		return SetMode(mode, "", "", "");
	}

	public ProductBreadcrumb2 SetMode(int mode, String param1)
	{
		return SetMode(mode, param1, "", "");
	}

	public ProductBreadcrumb2 SetMode(int mode, String param1, String param2)
	{
		return SetMode(mode, param1, param2, "");
	}

	/**
	 * Keeps an already built Spanned title as it is by going to the Spanned four-argument form
	 * rather than the HTML one.
	 */
	public ProductBreadcrumb2 SetMode(int mode, Spanned param1, String param2)
	{
		return SetMode(mode, param1, param2, "");
	}

	/**
	 * @param mode:   a combination of MODE_IMG_MASK, MODE_PROCDUCT_TEXT_MASK,...
	 * 		e.g:SetMode(MODE_PROCDUCT_TEXT_MASK | MODE_VIDEO_MASK, ...), this will show the product text and the view video button, hides the logo and the dropdown button
	 * @param param1: product title (HTML)
	 * @param param2: sku
	 * @param param3: not used
	 * @return this instance
	 */
	public ProductBreadcrumb2 SetMode(int mode, String param1, String param2, String param3)
	{
		// Hidden views are INVISIBLE, keeping their layout space. The arrow bit shows both the
		// arrow icon and the first action button, and the video bit both the video icon and the
		// third action button.
		findViewById(R.id.branch_logo).setVisibility((mode & MODE_IMG_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.arrow_down_icon).setVisibility((mode & MODE_ARROW_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.video_icon).setVisibility((mode & MODE_VIDEO_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_product_name).setVisibility((mode & MODE_PROCDUCT_TEXT_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_btn_action1).setVisibility((mode & MODE_ARROW_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_btn_action3).setVisibility((mode & MODE_VIDEO_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		
		((TextView)findViewById(R.id.breadcrumb2_product_title)).setText(Html.fromHtml(param1));
		((TextView)findViewById(R.id.breadcrumb2_product_sku)).setText(param2);
		
		return this;
	}
	
	/**
	 * Same visibility rules as the String form; only the title differs, set directly from the
	 * Spanned with no HTML parsing.
	 */
	public ProductBreadcrumb2 SetMode(int mode, Spanned param1, String param2, String param3)
	{
		findViewById(R.id.branch_logo).setVisibility((mode & MODE_IMG_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.arrow_down_icon).setVisibility((mode & MODE_ARROW_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.video_icon).setVisibility((mode & MODE_VIDEO_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_product_name).setVisibility((mode & MODE_PROCDUCT_TEXT_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_btn_action1).setVisibility((mode & MODE_ARROW_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.breadcrumb2_btn_action3).setVisibility((mode & MODE_VIDEO_MASK) != 0 ? View.VISIBLE : View.INVISIBLE);
		
		((TextView)findViewById(R.id.breadcrumb2_product_title)).setText(param1);
		((TextView)findViewById(R.id.breadcrumb2_product_sku)).setText(param2);
		
		return this;
	}

	// -------------------------------- GETTERS --------------------------------------------------

	public Button GetViewBrochureButton()
	{
		// The second action button is never toggled by SetMode, so its visibility is left to the
		// layout or the caller.
		return (Button)findViewById(R.id.breadcrumb2_btn_action2);
	}

	public Button GetDropdownButton()
	{
		return (Button)findViewById(R.id.breadcrumb2_btn_action1);
	}

	public Button GetViewVideoButton()
	{
		return (Button)findViewById(R.id.breadcrumb2_btn_action3);
	}

	public ImageView GetBrandLogo()
	{
		return (ImageView)findViewById(R.id.branch_logo);
	}

	public ProgressBar GetProgressBar()
	{
		return (ProgressBar)findViewById(R.id.loading);
	}

	// -------------------------------- /GETTERS --------------------------------------------------
}
