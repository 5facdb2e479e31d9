/*
 * Shows a PDF brochure in a SimplePdfReader, starting at the page given in the PAGE_NO extra. If
 * the intent carries a PDF_PATH, that file opens at once. Otherwise the BROCHURE_URL extra goes to
 * PdfLoader, and its callback opens the downloaded file only while activityAlive is true and
 * m_reader is set. onDestroy clears both, so a download that ends after the screen closes is
 * ignored. The thumbnail button swaps to BrochureThumbnailActivity with the current path, the
 * download button hands the file to an external PDF app, and the reader listener callbacks do
 * nothing.
 */
package com.fennovik.main.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.CommonFunctions;
import com.fennovik.util.helper.PdfLoader;
import com.fennovik.util.system.BaseActivity;
import com.fennovik.view.SimplePdfReader;

import java.io.File;

public class BrochureViewerActivity extends BaseActivity implements SimplePdfReader.PDFReaderListener 
{

	/**
	 * Set true in onCreate and false in onDestroy. The PdfLoader callback checks it before
	 * touching any views.
	 */
	private boolean activityAlive;	
	private SimplePdfReader m_reader;
	private Document m_doc;
	/**
	 * Path of the file on disk. It stays null while a download is pending or after a failed one,
	 * which the download button checks for.
	 */
	private String pdfPath;

	/**
	 * These keys match the extras BrochureThumbnailActivity writes. A missing PAGE_NO falls back
	 * to page 0.
	 */
	protected static final String PAGE_NO = "PAGE_NO";
	protected static final String PDF_PATH = "PDF_PATH";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.activityAlive = true;
		
		setContentView(R.layout.activity_brochure_viewer);
		// The close layout is raised above the reader so it stays visible and clickable over the
		// PDF view.
		findViewById(R.id.brochure_close_layout).bringToFront();
		final FrameLayout bottomLayout = (FrameLayout)findViewById(R.id.brochure_bottom_layout);
		// The PDF library is initialised here, ahead of creating and opening the Document below.
		Global.Init(this);
		m_reader = (SimplePdfReader)findViewById(R.id.pdfReader);
		m_doc = new Document();	
		
		final int pageNo = getIntent().getExtras().getInt(PAGE_NO, 0);

		
		// Proceed to path if stored locally
		final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progress_bar);
		{
			// If pdf is locally available, load first
			pdfPath = getIntent().getExtras().getString(PDF_PATH);
			// A null path and an empty path both count as not stored locally, and both take the
			// download branch.
			if (pdfPath != null && !pdfPath.isEmpty())
			{
				m_doc.Open(pdfPath, "");
				// The reader is opened on the document first, so the page jump on the next line
				// has content to move within.
				m_reader.PDFOpen(m_doc, false, BrochureViewerActivity.this, true);
				m_reader.PDFGotoPage(pageNo);
				// The bottom toolbar is only shown once a document is open in the reader.
				bottomLayout.setVisibility(View.VISIBLE);
			}
			// Otherwise, download it and cache it for future references
			else
			{
				// The progress bar replaces the reader until the PdfLoader callback decides what
				// to show.
				progressBar.setVisibility(View.VISIBLE);
				m_reader.setVisibility(View.INVISIBLE);
				
				// Get pdf url
				final String pdfURL = getIntent().getExtras().getString("BROCHURE_URL");
				
				// If empty, raise error then pop the view
				if(pdfURL == null || pdfURL.isEmpty())
				{
					AlertDialog.Builder adb = new AlertDialog.Builder(this);
					adb.setTitle("Alert");
					adb.setMessage("PDF not found");
					adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onBackPressed();
						}});
					adb.show();
					// Returning here skips setThumbnailButton, setCloseButton and
					// setDownloadButton, so the dialog's OK button is the only way out.
					return;
				}
				else 
				{
					// The callback gets the local file path, or null when loading failed. It is
					// then split into three outcomes.
					PdfLoader.loadPdf(pdfURL, new PdfLoader.PdfLoadCallback() {
						@Override
						public void onFinishLoad(String pdf) 
						{
							// Check if activity is still alive
							if (activityAlive && m_reader != null)
							{
								// Store the file
								pdfPath = pdf;

								// Show layout
								progressBar.setVisibility(View.GONE);
								m_reader.setVisibility(View.VISIBLE);		
								
								// A null path with no network gives the network error dialog. A
								// null path while connected gives "PDF not found". Any other path
								// is opened.
								if (pdfPath == null && !CommonFunctions.isNetworkConnected(BrochureViewerActivity.this))
								{
									CommonFunctions.alertNetworkErrorWithCallback(BrochureViewerActivity.this, new DialogInterface.OnClickListener() {			
										@Override
										public void onClick(DialogInterface dialog, int which) {
											onBackPressed();
										}});
								}
								else if (pdfPath == null)
								{
									AlertDialog.Builder adb = new AlertDialog.Builder(BrochureViewerActivity.this);
									adb.setTitle("Alert");
									adb.setMessage("PDF not found");
									adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											onBackPressed();
										}});
									adb.show();
								}
								else
								{
						            // pdfPath is already set to the downloaded file before Open
						            // runs. A file that fails to open still leaves pdfPath
						            // non-null.
						            int result = m_doc.Open(pdfPath, "");
						            
						            // A non-zero result from Open is a failure. The URL is
						            // released, its cached file purged and the user told.
						            if (result != 0)
						            {
						            	// Unlock processing
										PdfLoader.removeUrl(pdfURL);
										
										// Purge cache file
										PdfLoader.removeCachedPdfFromUrl(pdfURL);				        
										AlertDialog.Builder adb = new AlertDialog.Builder(BrochureViewerActivity.this);
										adb.setTitle("Alert");
										adb.setMessage("PDF not found");
										adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												onBackPressed();
											}});
										adb.show();
						            }
						            else
						            {
							            // Load pdf
							            // Note: directly load once pdf is available
										m_reader.PDFOpen(m_doc, false, BrochureViewerActivity.this, true);
										// The page index captured from the intent in onCreate is
										// applied only now that the downloaded document is open.
										m_reader.PDFGotoPage(pageNo);
										bottomLayout.setVisibility(View.VISIBLE);			
						            }
								}

							}
						}});					
				}
					
			}				
		}

		setThumbnailButton();
		setCloseButton();
		setDownloadButton();
		
	}
	
	private void setDownloadButton()
	{
		View brochureDownloadButton = findViewById(R.id.brochure_download_btn);
		
		brochureDownloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The pdf may still be downloading
				if (pdfPath == null)
				{
					// A tap during a download or after a failed load does nothing.
					return;
				}
				File pdfFile = new File(pdfPath);
                // Nothing happens when the file is missing. Otherwise the file goes out as an
                // application/pdf view intent, and only a toast appears if no app can take it.
                if(pdfFile.exists())
                { 
                    Uri path = Uri.fromFile(pdfFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try 
                    {
                    	startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) 
                    {
                    	Toast.makeText(BrochureViewerActivity.this, R.string.no_pdf_app, Toast.LENGTH_SHORT).show();
                    }
                }
			}
		});
		
	}

    private void setCloseButton()
    {
    	View closeButton = findViewById(R.id.brochure_close_btn);
    	
    	closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
			
		});
    }
    
	private void setThumbnailButton()
	{
		View thumbnailBtn = findViewById(R.id.brochure_thumbnail_btn);	
		
		thumbnailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BrochureViewerActivity.this, BrochureThumbnailActivity.class);
				// If the download has not finished, pdfPath is still null when it is passed here.
				intent.putExtra(PDF_PATH, pdfPath);
				// This activity is finished before the thumbnail screen starts, so back from the
				// thumbnails does not return to this viewer.
				finish();
				startActivity(intent);
	        	overridePendingTransition(R.anim.appear_in, R.anim.appear_out);
				
			}
		});		
	}

	@Override
	protected void onDestroy() 
	{		
		Log.e("Brochure", "onStop");

		// Mark activity as no longer alive for pending loads
		this.activityAlive = false;
	
		// Clear objects
		m_reader.PDFClose();
		// Clearing m_reader after PDFClose also makes the PdfLoader callback's null check fail for
		// late downloads.
		m_reader = null;
		m_doc = null;
		pdfPath = null;
		
		super.onDestroy();		
		System.gc();
	}	

	@Override
	protected void onStop() 
	{		
		Log.e("Brochure", "onStop");
		super.onStop();		
	}	
	
	/**
	 * Every SimplePdfReader.PDFReaderListener callback is left empty, so links, attachments,
	 * media, text selection, annotation taps and page changes get no response here.
	 */
	@Override
	public void OnOpen3D(String path) 
	{		
	}

	@Override
	public void OnOpenAttachment(String path) 
	{		
	}

	@Override
	public void OnOpenMovie(String path) 
	{		
	}

	@Override
	public void OnOpenSound(int[] paras, String path) 
	{		
	}

	@Override
	public void OnOpenURI(String uri) 
	{		
	}

	@Override
	public void OnSelectEnd(String text) 
	{		
	}

	@Override
	public void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot) 
	{		
	}

	@Override
	public void OnPageChanged(int pageno) 
	{		
	}

	@Override
	public void OnPageModified(int pageno) 
	{		
	}
}
