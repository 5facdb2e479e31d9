/*
 * Full-screen zoomable viewer for one image given by the "IMAGE_URL" intent extra. The image is
 * loaded through ImageLoaderExt with disk caching but no memory caching, zoom is capped at 4x, and
 * onDestroy detaches and clears the drawable, then empties the loader's memory cache.
 */
package com.fennovik.main.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennovik.tupperwaresg.R;
import com.fennovik.util.system.BaseActivity;
import com.fennovik.util.system.ImageLoaderExt;
import com.fennovik.view.TouchImageView;

public class TouchImageViewActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_imageview);

        // The launching Intent must carry extras containing IMAGE_URL, since getExtras is used
        // without a null check.
        String imageUrl = getIntent().getExtras().getString("IMAGE_URL");

        TouchImageView timageView = (TouchImageView)findViewById(R.id.image_view);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Skipping the memory cache keeps the large image out of RAM between views, while the disk
        // cache avoids downloading it again.
        DisplayImageOptions doption = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisc(true)
            .build();

        ImageLoaderExt.getInstance().displayImage(imageUrl, timageView, progressBar, doption, 500);

        Button closeBt = (Button)findViewById(R.id.closeBt);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        timageView.setMaxZoom(4f);
    }

    @Override
    protected void onDestroy()
    {
        // Looked up again because no field holds the view; this must happen before super.onDestroy
        // while the view is still attached.
        TouchImageView timageView = (TouchImageView)findViewById(R.id.image_view);
        Drawable drawable = timageView.getDrawable();
        if (drawable != null)
            drawable.setCallback(null);
        timageView.setImageDrawable(null);
        timageView.setBackgroundDrawable(null);
        timageView.setImageMatrix(null);

        super.onDestroy();
        ImageLoaderExt.getInstance().clearMemoryCache();
        System.gc();
    }
}
