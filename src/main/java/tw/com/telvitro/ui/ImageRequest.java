/*
 * Pairs an image URL with the ImageView it should fill and the ImageLoader that owns the request.
 */
package tw.com.telvitro.ui;

import android.widget.ImageView;

public final class ImageRequest {

  final ImageLoader loader;
  public String url;
  public ImageView view;

  public ImageRequest(ImageLoader l, String u, ImageView iv) {
    loader = l;
    url = u;
    view = iv;
  }

}
