/*
 * Shows a progress bar while an image loads and swaps it for the image once loading ends. Both
 * displayImage overloads store the ProgressBar in the ImageView's tag and pass a HideProgressAnim
 * listener to the shared loader. On each callback the listener reads that tag back to toggle the
 * two views. One loader instance is created lazily with double-checked locking over a volatile
 * field.
 */
package com.fennovik.util.system;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderExt extends ImageLoader {
    private static volatile ImageLoaderExt instance;

    public void displayImage(String uri, ImageView imageView, ProgressBar loadingbar, DisplayImageOptions options) {
        ImageLoadingListener listener = new HideProgressAnim();
        // Replaces any tag already on the view; the listener finds the bar only through this tag,
        // and a view whose tag is no ProgressBar loads without any toggling.
        imageView.setTag(loadingbar);
        // Loads through the singleton rather than this object, so calls on any instance share the
        // singleton's state.
        getInstance().displayImage(uri, imageView, options, listener);
    }

    public void displayImage(String uri, ImageView imageView, ProgressBar loadingbar, DisplayImageOptions options, int fadeinDuration) {
        ImageLoadingListener listener = new HideProgressAnim(fadeinDuration);
        imageView.setTag(loadingbar);
        getInstance().displayImage(uri, imageView, options, listener);
    }

    public static ImageLoaderExt getInstance() {
        if (instance == null) {
            // The volatile field lets the second null check, made inside the lock, see an instance
            // published by another thread.
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoaderExt();
                }
            }
        }
        return instance;
    }

    private static class HideProgressAnim extends SimpleImageLoadingListener {

        /**
         * Fade-in length in milliseconds, 1000 unless the second constructor sets it.
         */
        private int animDuration = 1000;

        public HideProgressAnim() {
        }

        public HideProgressAnim(int duration) {
            animDuration = duration;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView imageView = (ImageView) view;
            Object tag = imageView.getTag();
            if (tag instanceof ProgressBar) {
                ((ProgressBar) tag).setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the image's layout space while the bar is
                // shown.
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves both views as onLoadingStarted set them.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                Object tag = imageView.getTag();
                if (tag instanceof ProgressBar) {
                    ((ProgressBar) tag).setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                // The fade runs even when no progress bar was attached to the view.
                FadeInBitmapDisplayer.animate(imageView, animDuration);
            }
        }

        /**
         * A failed or cancelled load hides the progress bar and shows the view with whatever image
         * the options give for that case.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView imageView = (ImageView) view;
            Object tag = imageView.getTag();
            if (tag instanceof ProgressBar) {
                ((ProgressBar) tag).setVisibility(View.INVISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancel takes the failure path; the FailReason passed is null, which
            // onLoadingFailed never reads.
            onLoadingFailed(imageUri, view, null);
        }
    }
}
