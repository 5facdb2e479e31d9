/*
 * Caches drawables and bitmaps in one lazily created shared instance, keyed by asset name or file
 * path. Cached getters read through getFromResource, load on a miss or type mismatch and store the
 * result. The static fail-safe helpers retry with the placeholder image name when loading yields
 * null.
 */
package com.fennovik.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import com.fennovik.util.system.DirectoryStructureManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * This is an utility class that will provide asset (eg. icon/background) and
 * bitmap caching and retrieval feature
 * 
 * 
 */
public class AssetManagement {
	/**
	 * Created on the first getInstance call; getInstance has no locking.
	 */
	private static AssetManagement sInstance = null;
	/**
	 * Drawables and bitmaps share this one map, so each getter checks the cached value's type
	 * before casting.
	 */
	private HashMap<String, Object> mResource;

	private AssetManagement() {
		mResource = new HashMap<String, Object>();
	}

	private Object getFromResource(String fileName) {
		// The entry is read before the size check, so a hit is still returned even when the map is
		// cleared below.
		Object r = mResource.get(fileName);
		// Clean up when too much stuff in this object
		if (mResource.size() >= 50) {
			mResource.clear();
		}
		return r;
	}

	public static AssetManagement getInstance() {
		if (sInstance == null) {
			sInstance = new AssetManagement();
		}
		return sInstance;
	}

	public Drawable getDrawableFromAssets(Context context, String fileName) {
		Object r = getFromResource(fileName);
		// A key cached by getBitmapFromPath holds a Bitmap; this check reloads instead of failing
		// the cast below.
		if (r == null || !(r instanceof Drawable)) {
			System.out.println("[Drawable] Load new drawable instance " + fileName);
			Drawable d = null;
			try {
				InputStream ims = context.getAssets().open(fileName);
				d = Drawable.createFromStream(ims, null);
				ims.close();
				// Stored only after a successful load; on an exception d stays null and nothing is
				// cached.
				mResource.put(fileName, d);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			r = d;
		}
		return (Drawable) r;
	}

	@SuppressWarnings("unused")
	public Bitmap getBitmapFromPath(String filePath) {
		Object r = getFromResource(filePath);
		if (r == null || !(r instanceof Bitmap)) {
			Bitmap bp = BitmapFactory.decodeFile(filePath);
			// A null decode result is cached too, but counts as a miss on the next call.
			mResource.put(filePath, bp);
			r = bp;
		}
		return (Bitmap) r;
	}

	public Drawable getBitmatThumbnailFromPath(Context context, String fileName) {
		Object r = getFromResource(fileName);
		if (r == null || !(r instanceof Drawable)) {
			// The cache key is the bare name, while the file is read from the resolved image path.
			String src = DirectoryStructureManager.getImagePathFromName(fileName);
			Drawable bitmap = Drawable.createFromPath(src);
			mResource.put(fileName, bitmap);
			r = bitmap;
		}

		return (Drawable) r;
	}

	/**
	 * Not cached: each call decodes the file again.
	 */
	public Drawable getDrawableFromPath(String fileName) {
		String src = DirectoryStructureManager.getImagePathFromName(fileName);
		Drawable bitmap = Drawable.createFromPath(src);
		return bitmap;
	}

	/**
	 * Fail safe image retrieval, falling back to the default placeholder image
	 * 
	 * 
	 */
	public static Drawable getImageFailSafe(String fileName) {
		AssetManagement aManagement = AssetManagement.getInstance();
		Drawable image = aManagement.getDrawableFromPath(fileName);
		if (image == null) {
			// Can still return null if the placeholder file is also missing.
			image = aManagement.getDrawableFromPath("default_placeholder.jpg");
		}
		return image;
	}

	/**
	 * Fail safe thumbnail retrieval using the default placeholder image
	 * 
	 * 
	 */
	public static Bitmap getThumbnailFailsafe(String fileName, int thumbImageSize,
			int thumbImageSizeHeight){
		String path = DirectoryStructureManager.getImagePathFromName(fileName);
		Bitmap thumbImage = null;
		Bitmap testBitmap = BitmapFactory.decodeFile(path);
		if(testBitmap == null){
			if(thumbImage == null){
				thumbImage = ThumbnailUtils.extractThumbnail(
						BitmapFactory.decodeFile(DirectoryStructureManager.getImagePathFromName("default_placeholder.jpg")),
						thumbImageSize, thumbImageSizeHeight);
			}
		} else {
			thumbImage = ThumbnailUtils.extractThumbnail(testBitmap, thumbImageSize, thumbImageSizeHeight);
		}
		return thumbImage;
	}

	public static Drawable getSplashScreenFailSafe(Context context) {
		// First try to access the splash screen
		AssetManagement aManagement = AssetManagement.getInstance();
		// Asset fallback below runs only if both the named image and the placeholder fail.
		Drawable splash = aManagement.getImageFailSafe("splash");
		// Try to access the version from asset
		if (splash == null) {
			splash = aManagement.getDrawableFromAssets(context, "splash");
		}
		return splash;
	}

	/**
	 * This function will clean the cache
	 */
	public void clean() {
		mResource.clear();
		mResource = null;
		System.gc();
		// Leaves an empty map so later lookups keep working.
		mResource = new HashMap<String, Object>();
	}
}
