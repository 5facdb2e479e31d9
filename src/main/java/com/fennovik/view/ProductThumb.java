/*
 * A product thumbnail tile inflated from a layout. SetData shows or hides a "new" marker and hands
 * the thumbnail URL to ImageLoaderExt to load into the tile's image view, passing the tile's
 * progress bar along; GetButton exposes the tile's button.
 */
package com.fennovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.ImageLoaderExt;

public class ProductThumb extends LinearLayout
{
	public ProductThumb(Context context)
	{
		super(context);
		__init(context);
	}

	public ProductThumb(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		__init(context, attrs);
	}

	public ProductThumb(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		__init(context, attrs);
	}

	/**
	 * Both __init forms inflate the same layout and attach it as children; attrs is not read.
	 */
	public void __init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_product_thumb, this, true);
	}

	public void __init(Context context, AttributeSet attrs)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.partialview_product_thumb, this, true);
	}
	// -------------------------------- GETTERS -------------------------------------------
	public Button GetButton() {
		return (Button)findViewById(R.id.btn);
	}
	// -------------------------------- /GETTERS -------------------------------------------
	/**
	 *
	 * @param thumbnailUrl: Thumbnail url
	 * @param isnew: true|false
	 * @return this instance
	 */
	public ProductThumb SetData(String thumbnailUrl, boolean isnew)
	{
		// INVISIBLE keeps the marker's space, so the tile's layout is the same for new and older
		// products.
		findViewById(R.id.isnew).setVisibility(isnew ? VISIBLE : View.INVISIBLE);

		// Main Image
		ImageView mainImage = (ImageView)findViewById(R.id.img);
		ProgressBar loading = (ProgressBar)findViewById(R.id.progress_bar);

		// Asks the Universal Image Loader to cache the image in memory and on disk, so showing the
		// same URL again can skip the download.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Hands the URL, target view, progress bar and options to ImageLoaderExt; a reused tile
		// only needs SetData again with the new URL and flag.
		ImageLoaderExt.getInstance().displayImage(thumbnailUrl, mainImage, loading, options);

		return this;
	}
}
