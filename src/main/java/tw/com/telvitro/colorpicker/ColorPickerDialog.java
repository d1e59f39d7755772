/*
 * Shows a ColorWheelView inside a dialog and reports one chosen color to the caller's listener.
 * onCreate gives the wheel a DialogColorListener that wraps this dialog, not the caller's
 * listener. A confirmed color therefore reaches the caller through that wrapper, which then
 * dismisses the dialog. The listener field is package-private because DialogColorListener reads
 * it.
 */
package tw.com.telvitro.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import tw.com.telvitro.R;

/**
 * color picker chooser
 */
public class ColorPickerDialog extends Dialog {
  
  OnColorSelectedListener listener;
  
  private int initialColor;
  
  private Context context;
  
  /**
   * Constructor for creating a ColorPickerDialog.
   * 
   * @param context
   *          A valid Context for the view.
   * @param listener
   *          A OnColorSelectedListener.
   * @param initColor
   *          An integer representing the initial color to display selected when
   *          the dialog is first shown.
   */
  public ColorPickerDialog(Context context, OnColorSelectedListener listener,
      int initColor) {
    super(context);
    this.listener = listener;
    this.initialColor = initColor;
    this.context = context;
  }
  
  /**
   * Overriding the onCreate() method to initialize the ColorPickerDialog view.
   */
  @Override
  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    // The wrapper keeps a reference back to this dialog so it can forward the color and call
    // dismiss.
    DialogColorListener colorListener = new DialogColorListener(this);

    // initialize and set the content view for this Dialog
    ColorWheelView colorView = new ColorWheelView(getContext(), colorListener, initialColor);
    setContentView(colorView);
    // The title text comes from a string resource through the context given to the constructor.
    setTitle(context.getText(R.string.pick_the_color).toString());
  }
  
}
