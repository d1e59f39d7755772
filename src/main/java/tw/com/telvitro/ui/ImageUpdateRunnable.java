/*
 * Puts a bitmap into its target ImageView, rounded by UiUtils.roundCorners, or shows the loading
 * drawable when the bitmap is null. It changes a view, so it has to run on the UI thread.
 */
package tw.com.telvitro.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import tw.com.telvitro.R;

final class ImageUpdateRunnable implements Runnable {

  final ImageLoader loader;

  Bitmap bitmap;
  ImageView target;

  public ImageUpdateRunnable(ImageLoader l, Bitmap bmp, ImageView iv) {
    loader = l;
    bitmap = bmp;
    target = iv;
  }

  @Override
  public final void run() {
    if (bitmap != null) {
      target.setImageBitmap(UiUtils.roundCorners(bitmap));
    } else {
      target.setImageResource(R.drawable.loading);
    }
  }
}
