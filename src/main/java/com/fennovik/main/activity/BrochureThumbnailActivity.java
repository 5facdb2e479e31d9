/*
 * Shows the pages of a PDF on disk as a grid of thumbnails and lets the user go to the full-page
 * viewer, either at a tapped page or at the first page. The file path arrives in the launching
 * intent under PDF_PATH. setPagesOnGrid stores it in pdfPath, and the button listeners read that
 * field when clicked. Every route to the viewer finishes this activity, so the grid and the viewer
 * replace each other rather than stacking. On destroy, visible thumbnails drop their bitmaps and
 * the adapter's destroy() is called.
 */
package com.fennovik.main.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennovik.main.adapter.BrochureThumbnailAdapter;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseActivity;

import java.io.File;

public class BrochureThumbnailActivity extends BaseActivity
{
	/**
	 * This key string has the same value as BrochureViewerActivity.PDF_PATH, so paths pass between
	 * the two screens in both directions.
	 */
	public static final String PDF_PATH = "PDF_PATH";

	private String pdfPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brochure_thumbnail);		
		setCloseButton();
		setPagesOnGrid();		
		setbackToFullScreenView();
		setDownloadButton();
	}
	
	private void setDownloadButton()
	{
		View downloadButton = findViewById(R.id.brochure_download_btn);
		
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				File pdfFile = new File(pdfPath);
                // Nothing happens when the file is not on disk.
                if(pdfFile.exists())
                { 
                    Uri path = Uri.fromFile(pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // An intent with a file Uri and the application/pdf type goes to whatever
                    // installed app handles PDFs. If there is none, ActivityNotFoundException is
                    // caught and only a short toast is shown.
                    try 
                    {
                    	startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) 
                    {
                    	Toast.makeText(BrochureThumbnailActivity.this, R.string.no_pdf_app, Toast.LENGTH_SHORT).show();
                    }
                }
			}
		});
		
	}
	
    private void setCloseButton()
    {
        FrameLayout closeLayout = (FrameLayout)findViewById(R.id.brochure_close_layout);
        // Raising the close layout above the grid lets it draw on top and receive its own taps.
        closeLayout.bringToFront();
        
    	View closeButton = findViewById(R.id.brochure_close_btn);
    	
    	closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
    }
	
	private void setbackToFullScreenView()
	{
		View backToFullScreenBtn = findViewById(R.id.brochure_full_page_btn);
		
		backToFullScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BrochureThumbnailActivity.this, BrochureViewerActivity.class);
				// Page 0 opens the viewer at the first page, the same index the grid uses for its
				// first cell.
				intent.putExtra("PAGE_NO", 0);
				intent.putExtra(PDF_PATH, pdfPath);
				finish();
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
				
			}
		});		
	}
	
	private void setPagesOnGrid()
	{
		GridView gridview = (GridView) findViewById(R.id.grid_view);
		// The launching intent must carry extras, because getExtras() is dereferenced directly.
		// The path read here is shared with both button listeners.
		pdfPath = getIntent().getExtras().getString(PDF_PATH);		
		
	    gridview.setAdapter(new BrochureThumbnailAdapter(this, pdfPath));

	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

	        	Intent intent = new Intent(BrochureThumbnailActivity.this, BrochureViewerActivity.class);
	        	// The grid position is used unchanged as the page index. For example, tapping the
	        	// third thumbnail (position 2) opens the viewer at page 2.
	        	intent.putExtra("PAGE_NO", position);
	        	intent.putExtra(PDF_PATH, pdfPath);

	        	startActivity(intent);	
				finish();
	        	overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
	        }
	    });		
	}

	@Override
	protected void onDestroy() {

		GridView gv = (GridView) findViewById(R.id.grid_view);
		
		// Loop through all existing child views and perform cleanup
		int count = gv.getCount();
		// count is the adapter's item count, but getChildAt only returns children that currently
		// exist. Indices past the visible rows yield null, hence the null check below.
		for (int i = 0; i < count; i++)
		{
		    View v = gv.getChildAt(i);
		    
		    if (v != null)
		    {
		    	// Only ImageView children with this id are cleared. Other views found in the cell
		    	// are left alone.
		    	View imageThumb = v.findViewById(R.id.imgaeThumb);
		    	
			    // Release the thumbnail bitmap
		    	if (imageThumb instanceof ImageView)
				{
				    ((ImageView) imageThumb).setImageBitmap(null);
				}
		    }			    		
		}
		
		// Clean up adapter
		GridView pdfGrid = (GridView) findViewById(R.id.grid_view);
		((BrochureThumbnailAdapter) pdfGrid.getAdapter()).destroy();

		// Request for garbage collection
		System.gc();
		
		// Cleanup runs before super.onDestroy() while the views and adapter are still reachable
		// through findViewById.
		super.onDestroy();		
	}

}
