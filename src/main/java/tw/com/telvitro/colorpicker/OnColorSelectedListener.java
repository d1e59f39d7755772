/*
 * Callback that receives a chosen color as an Android ARGB color int.
 */
package tw.com.telvitro.colorpicker;

public interface OnColorSelectedListener {
  /**
   * Called when a color is selected from the ColorWheelView.
   * 
   * @param color
   *          An integer representing the currently selected color value.
   */
  public void onColorSelected(int color);
}
