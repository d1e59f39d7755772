/*
 * Opens a color picker dialog on each click, seeded with the encoder's foreground color.
 */
package tw.com.telvitro;

import android.view.View;

import tw.com.telvitro.colorpicker.ColorPickerDialog;

final class EncoderColorPickerClickListener implements View.OnClickListener {

	final Encoder encoder;

	EncoderColorPickerClickListener(final Encoder encoder) {
		this.encoder = encoder;
	}

	@Override
	public final void onClick(final View view) {
		// foregroundColor is read at click time, so the picker always starts from the encoder's
		// latest value; the encoder fills both leading arguments.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(encoder,
				encoder, encoder.foregroundColor);
		colorPickerDialog.show();
	}
}
