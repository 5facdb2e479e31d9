package com.fennovik.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Matrix;
import com.radaee.pdf.Page;
import com.radaee.view.PDFVPage;
import com.fennovik.tupperwaresg.R;
import com.fennovik.view.SimplePdfReader;

import java.lang.ref.WeakReference;

/**
 * Grid adapter that renders each page of a local PDF into a thumbnail bitmap off the UI thread and
 * keeps one cached bitmap per page. The context passed in must be an Activity, because it is cast
 * to one.
 */
public class BrochureThumbnailAdapter extends BaseAdapter implements SimplePdfReader.PDFReaderListener {
    private WeakReference<Context> mContext;
    private int mPageNum;
    private Document mDoc;
    private float thumbnailWidth;
    private Bitmap[] pageCache;
    private boolean isActivityAlive;

    public BrochureThumbnailAdapter(Context c, final String pdfPath) {

        // Create Weak References
        this.mContext = new WeakReference<Context>(c);

        // Initialise
        this.isActivityAlive = true;

        // Initialise the global stuff
        Global.Init((Activity) mContext.get());

        this.mDoc = new Document();
        // The empty string is passed as the document password.
        this.mDoc.Open(pdfPath, "");

        // Get Page Count
        this.mPageNum = this.mDoc.GetPageCount();

        // Get Width of Screen
        Display display = ((Activity) mContext.get()).getWindowManager().getDefaultDisplay();

        // Three columns, with 7 px of padding counted per column.
        int paddingInPixel = 7 * 3;
        // Integer division happens before the float assignment, e.g. a 1080 px screen gives (1080
        // - 21) / 3 = 353.
        this.thumbnailWidth = (display.getWidth() - paddingInPixel) / 3;

        // Setup page cache
        this.pageCache = new Bitmap[this.mPageNum];
    }

    @Override
    public int getCount() {
        return this.mPageNum;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder h;

        LayoutInflater inflater = (LayoutInflater) this.mContext.get()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            v = inflater.inflate(R.layout.item_pdf_thumbnail, parent, false);
            h = new ViewHolder();
            h.image = (ImageView) v.findViewById(R.id.imgaeThumb);
            h.loading = (ProgressBar) v.findViewById(R.id.loading);
            v.setTag(h);
        } else {
            h = (ViewHolder) v.getTag();
        }

        // A cached page is shown immediately. Otherwise a background render is started for this
        // row. The row keeps the page it shows, so a render for its earlier page is not put in it.
        h.image.setTag(position);
        if (this.pageCache[position] != null) {
            h.image.setImageBitmap(this.pageCache[position]);
            h.image.setVisibility(View.VISIBLE);
            h.loading.setVisibility(View.INVISIBLE);
        } else {
            new LoadPdfAsync(h.image, h.loading, position).execute();
        }

        return v;
    }

    /**
     * Releases the pages, bitmaps and document. It clears the alive flag first so tasks still
     * running skip their UI update, and waits for a render under way to end. The adapter cannot be
     * used afterwards, because pageCache and mDoc are null.
     */
    public synchronized void destroy() {
        this.isActivityAlive = false;
        for (int i = 0; i < this.pageCache.length; i++) {
            Page p = this.mDoc.GetPage(i);
            if (p != null) {
                p.Close();
            }

            if (this.pageCache[i] != null) {
                this.pageCache[i].recycle();
                this.pageCache[i] = null;
            }
        }
        this.mDoc.Close();
        this.mDoc = null;
        this.pageCache = null;
    }

    private static class ViewHolder {
        public ImageView image;
        public ProgressBar loading;
    }

    /**
     * Renders one page into pageCache and shows it in the row's ImageView when done.
     */
    private class LoadPdfAsync extends AsyncTask<Void, Void, Bitmap> {
        private ImageView image;
        private ProgressBar loading;
        private int position;
        private Page page;
        private Matrix mat;
        private float pageWidth;
        private float pageHeight;
        private float thumbnailHeight;

        public LoadPdfAsync(ImageView image, ProgressBar loading,
                            int position)
        {
            this.image = image;
            this.loading = loading;
            this.position = position;

            this.pageWidth = mDoc.GetPageWidth(position);
            this.pageHeight = mDoc.GetPageHeight(position);

            // Keeps the page aspect ratio at the thumbnail width, minus 7 px. For example, a 595 x
            // 842 page at width 353 gives 353 * 842 / 595 - 7 ≈ 492.5, which becomes a 492 px
            // bitmap.
            this.thumbnailHeight = ((thumbnailWidth * pageHeight) / pageWidth)
                        - 7;
        }

        @Override
        protected void onPreExecute()
        {
            if (!isActivityAlive || this.image != null) {
                this.image.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            Bitmap bitmap = null;

            // destroy() takes the same lock, so it cannot close the document under a render.
            synchronized (BrochureThumbnailAdapter.this) {
                if (isActivityAlive && mDoc != null) {
                    this.page = mDoc.GetPage(this.position);

                    // One ratio is used for both axes, so the page is scaled by height. Because of
                    // the 7 px reduction, it comes out slightly narrower than the bitmap.
                    float m_ratio = this.thumbnailHeight / this.pageHeight;

                    // The negative y scale flips the page vertically. The offset of the scaled page
                    // height moves it back into the bitmap.
                    this.mat = new Matrix(m_ratio, -m_ratio, 0, this.pageHeight
                            * m_ratio);

                    // Render Bitmap
                    if (pageCache != null) {
                        pageCache[this.position] = Bitmap.createBitmap(
                                (int) thumbnailWidth, (int) this.thumbnailHeight,
                                Bitmap.Config.ARGB_8888);
                        this.page.RenderToBmp(pageCache[this.position], this.mat);
                    }
                    this.page.Close();

                    // Read back from cache
                    if (pageCache != null) {
                        bitmap = pageCache[this.position];
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            // Nothing is shown after destroy(), when rendering produced no bitmap, or when the row
            // now shows another page. In the first two cases the progress bar stays visible.
            if (isActivityAlive && result != null && Integer.valueOf(this.position).equals(this.image.getTag())) {
                this.image.setVisibility(View.VISIBLE);
                this.loading.setVisibility(View.INVISIBLE);
                this.image.setImageBitmap(result);
                FadeInBitmapDisplayer.animate(this.image, 500);
            }
        }
    }

    /**
     * The reader callbacks are not used by the thumbnail grid.
     */
    @Override
    public void OnPageChanged(int pageno)
    {
    }

    @Override
    public void OnPageModified(int pageno)
    {
    }

    @Override
    public void OnAnnotClicked(PDFVPage vpage, Page.Annotation annot)
    {
    }

    @Override
    public void OnOpen3D(String filename)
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
}
