package com.fennovik.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file at the given width, keeping its aspect ratio. The file is first decoded
 * with a power-of-two sample size no smaller than the width, then scaled exactly.
 */
public class BitmapScaler
{
  private Bitmap scaled;

  public BitmapScaler(File file, int newWidth) throws IOException
  {
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    decode(file, bounds);

    int sampleSize = 1;
    while (bounds.outWidth / (sampleSize * 2) >= newWidth)
      sampleSize *= 2;

    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    Bitmap sampled = decode(file, options);
    if (sampled == null)
      throw new IOException("Cannot decode " + file.getPath());

    int newHeight = Math.round((float) sampled.getHeight() * newWidth / sampled.getWidth());
    scaled = Bitmap.createScaledBitmap(sampled, newWidth, newHeight, true);
    if (scaled != sampled)
      sampled.recycle();
  }

  public Bitmap getScaled()
  {
    return scaled;
  }

  private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException
  {
    InputStream in = new FileInputStream(file);
    try
    {
      return BitmapFactory.decodeStream(in, null, options);
    }
    finally
    {
      in.close();
    }
  }
}
