/*
 * Bridges the wheel to its dialog: a confirmed color goes to the dialog's own listener, and then
 * the dialog is dismissed.
 */
package tw.com.telvitro.colorpicker;

/**
 * This is a listener for the {@link ColorWheelView}. It is notified when the
 * user has chosen a color with the center button of the ColorWheelView.
 */

final class DialogColorListener implements OnColorSelectedListener {
  /**
   * Gives access to the dialog's package-private listener and to dismiss.
   */
  final ColorPickerDialog dialog;
  
  /**
   * Constructor, called by ColorPickerDialog.
   * 
   * @param dialog
   *          The dialog associated with this listener.
   */
  DialogColorListener(ColorPickerDialog dialog) {
    this.dialog = dialog;
  }
  
  /**
   * Called when the center button is selected in ColorWheelView.
   */
  @Override
  public final void onColorSelected(int color) {
    // just pass the color directly to the dialog's listener
    dialog.listener.onColorSelected(color);
    // close the dialog
    dialog.dismiss();
  }
}
