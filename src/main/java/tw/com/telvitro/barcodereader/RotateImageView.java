/*
 * Rotates the view by the negative of the given degrees: setDegree(90) turns it 90 degrees the
 * other way.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that turns against the device's rotation, so it stays upright.
 */
public class RotateImageView extends ImageView {
	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegree(int degree) {
		setRotation(-degree);
	}
}
