/*
 * Shows images from URLs in ImageViews. A URL already in the in-memory map is shown at once. Any
 * other URL shows the rounded loading drawable while an ImageRequest is pushed onto
 * requestQueue.requests. That object is both the stack and its lock, so notifyAll wakes any thread
 * waiting on it. The background thread is started on the first request only. Downloaded files are
 * kept in the app cache directory, named after the URL's hash code, and decoded at reduced size.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

import tw.com.telvitro.R;

public final class ImageLoader {

  /**
   * Keys are URLs and values are bitmaps. A hit is shown rounded, without touching the queue.
   */
  HashMap cache = new HashMap();
  private File cacheDir;
  private final int loadingResId = R.drawable.loading;

  ImageQueue requestQueue = new ImageQueue(this);
  private ImageLoaderThread loaderThread;

  public ImageLoader(Context context) {
    loaderThread = new ImageLoaderThread(this);
    // Priority 4 is one below Thread.NORM_PRIORITY, so decoding yields to the UI thread.
    loaderThread.setPriority(4);
    cacheDir = context.getCacheDir();
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
  }


  /**
   * Reads only the bounds first, then decodes with a sample size chosen so neither side drops
   * below 70 pixels. Returns null when the file cannot be opened, for example on a cache miss.
   */
  private static Bitmap decodeSampled(File f) {
    try {
      final int REQUIRED_SIZE = 70;

      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inJustDecodeBounds = true;
      try (InputStream in = new FileInputStream(f)) {
        BitmapFactory.decodeStream(in, null, o);
      }
      int width_tmp = o.outWidth, height_tmp = o.outHeight;
      int scale = 1;
      while (true) {
        // Example: a 300x200 image halves to 150x100 and then 75x50. The next halving would make
        // the height 25, below 70, so the loop stops at 75x50 with scale 2.
        if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
          break;
        }
        width_tmp /= 2;
        height_tmp /= 2;
        scale++;
      }

      BitmapFactory.Options o2 = new BitmapFactory.Options();
      o2.inSampleSize = scale;
      try (InputStream in = new FileInputStream(f)) {
        return BitmapFactory.decodeStream(in, null, o2);
      }
    } catch (IOException e) {
    }
    return null;
  }

  /**
   * Tries the disk cache first and downloads only when that decode yields null, then decodes the
   * freshly written file.
   */
  private Bitmap loadCachedOrDownload(String url) {
    Bitmap bitmap = null;
    // Equal URLs map to the same file name, so a second request for a URL reuses the earlier
    // download.
    String filename = String.valueOf(url.hashCode());
    File file = new File(cacheDir, filename);
    bitmap = decodeSampled(file);
    if (bitmap == null) {
      try {
        // A failed copy is thrown before the decode, and its partly written file is deleted.
        try (InputStream is = new URL(url).openStream();
             OutputStream os = new FileOutputStream(file)) {
          UiUtils.copyStream(is, os);
        }
        bitmap = decodeSampled(file);
      } catch (Exception ex) {
        file.delete();
      }
    }
    return bitmap;
  }




  private void enqueueRequest(String url, ImageView v) {
    // The old requests for this view are removed before the new one is pushed, so the new request
    // is not among those removed.
    requestQueue.removeRequestsFor(v);
    ImageRequest p = new ImageRequest(this, url, v);
    synchronized (requestQueue.requests) {
      requestQueue.requests.push(p);
      requestQueue.requests.notifyAll();
    }
    // A Thread can only be started once. Checking for NEW keeps later requests from calling start
    // again, which would throw IllegalThreadStateException.
    if (loaderThread.getState() == Thread.State.NEW) {
      loaderThread.start();
    }
  }

  /**
   * Empties both the in-memory map and every file in the cache directory.
   */
  private void clearCache() {
    cache.clear();
    File[] files = cacheDir.listFiles();
    for (File f : files) {
      f.delete();
    }
  }


  public final void stopLoading() {
    // Only interrupts the thread; how it reacts depends on ImageLoaderThread.
    loaderThread.interrupt();
  }

  public final void displayImage(String url, Context context, ImageView imageView) {

    // On a hit, the cached bitmap is rounded again on every call.
    if (cache.containsKey(url)) {
      imageView.setImageBitmap(UiUtils.roundCorners((Bitmap) cache.get(url)));
    } else {
      requestQueue.removeRequestsFor(imageView);
      ImageRequest p = new ImageRequest(this, url, imageView);
      synchronized (requestQueue.requests) {
        requestQueue.requests.push(p);
        requestQueue.requests.notifyAll();
      }
      if (loaderThread.getState() == Thread.State.NEW) {
        loaderThread.start();
      }
      // The placeholder is decoded from resources and rounded on each miss.
      imageView.setImageBitmap(UiUtils.roundCorners(BitmapFactory
          .decodeResource(context.getResources(), R.drawable.loading)));
    }
  }

}
