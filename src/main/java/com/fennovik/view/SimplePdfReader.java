package com.fennovik.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;

/**
 * Shows one page of a PDF Document at a time, fitted and centred in the view. A horizontal fling
 * moves to the next or previous page. A page asked for before the view has a size is shown once it
 * has one.
 */
public class SimplePdfReader extends View {

	/**
	 * Events of the reader. This reader only raises OnPageChanged.
	 */
	public interface PDFReaderListener {
		void OnPageModified(int pageno);

		void OnPageChanged(int pageno);

		void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot);

		void OnSelectEnd(String text);

		void OnOpenURI(String uri);

		void OnOpenMovie(String path);

		void OnOpenSound(int[] paras, String path);

		void OnOpenAttachment(String path);

		void OnOpen3D(String path);
	}

	private Document m_doc;
	private PDFReaderListener m_listener;
	private boolean m_rtol;
	private int m_pageno;
	private Bitmap m_bmp;
	private final GestureDetector m_gesture;

	public SimplePdfReader(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_gesture = new GestureDetector(context, new FlingListener());
	}

	/**
	 * Opens the document at its first page. With rtol, a fling to the right goes to the next page.
	 * The page is always fitted to the view, whatever fitPage says.
	 */
	public void PDFOpen(Document doc, boolean rtol, PDFReaderListener listener, boolean fitPage) {
		m_doc = doc;
		m_rtol = rtol;
		m_listener = listener;
		m_pageno = 0;
		renderPage();
	}

	/**
	 * Shows the zero-based page.
	 */
	public void PDFGotoPage(int pageno) {
		m_pageno = pageno;
		renderPage();
		m_listener.OnPageChanged(pageno);
	}

	public void PDFClose() {
		m_doc = null;
		m_listener = null;
		if (m_bmp != null) {
			m_bmp.recycle();
			m_bmp = null;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderPage();
	}

	/**
	 * Renders the current page into a bitmap of the page scaled to fit the view. Does nothing
	 * without a document, a size, or a page at m_pageno (e.g. a document that failed to open).
	 */
	private void renderPage() {
		if (m_doc == null || getWidth() == 0 || getHeight() == 0 || m_pageno >= m_doc.GetPageCount()) {
			return;
		}
		float pageWidth = m_doc.GetPageWidth(m_pageno);
		float pageHeight = m_doc.GetPageHeight(m_pageno);
		float scale = Math.min(getWidth() / pageWidth, getHeight() / pageHeight);

		Bitmap bmp = Bitmap.createBitmap((int) (pageWidth * scale), (int) (pageHeight * scale), Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		// PDF space has y upwards, so the page is flipped and moved back into the bitmap.
		Matrix mat = new Matrix(scale, -scale, 0, pageHeight * scale);
		Page page = m_doc.GetPage(m_pageno);
		page.RenderToBmp(bmp, mat);
		page.Close();
		mat.Destroy();

		if (m_bmp != null) {
			m_bmp.recycle();
		}
		m_bmp = bmp;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_bmp != null) {
			canvas.drawBitmap(m_bmp, (getWidth() - m_bmp.getWidth()) / 2f, (getHeight() - m_bmp.getHeight()) / 2f, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_gesture.onTouchEvent(event);
	}

	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return m_doc != null;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (m_doc == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
				return false;
			}
			boolean next = (velocityX < 0) != m_rtol;
			int pageno = next ? m_pageno + 1 : m_pageno - 1;
			if (pageno < 0 || pageno >= m_doc.GetPageCount()) {
				return false;
			}
			PDFGotoPage(pageno);
			return true;
		}
	}
}
