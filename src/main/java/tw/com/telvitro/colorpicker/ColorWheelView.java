/*
 * Draws a fixed-size color ring around a round center button and turns touches into a color
 * choice. Touches outside the center circle set the button's color from the touch angle. A press
 * that starts in the center is tracked instead, and it reports the color to the listener only if
 * released inside the center. onTouchEvent and onDraw share the tracking and centerPressed flags
 * and the center paint's color. Touch handling changes these and calls invalidate, and onDraw
 * renders them.
 */
package tw.com.telvitro.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * This view will draw a circle with the given constants but will basically be a
 * color wheel. The wheel (along the stroke, not within it) will display a color
 * picker. The center circle will display the currently selected color and is a
 * button. Pressing this button should allow the user to select a color. When
 * this happens, the provided {@link OnColorSelectedListener} will be notified.
 */

final class ColorWheelView extends View {
  // matching screen size params for square view
  @SuppressWarnings("unused")
  private static final int WHEEL_WIDTH = 150;
    /**
     * The wheel's center in pixels; onMeasure sizes the view to 2 * 150 = 300 pixels square, so
     * this is its middle on both axes.
     */
    private static final int WHEEL_CENTER = 150;
  
    /**
     * Used as both the ring's stroke width and the center button's radius, so changing it resizes
     * both.
     */
    private static final int RING_RADIUS = 50;
  
  /**
   * Divisor that turns an atan2 angle into a fraction of a full turn.
   */
  private static final float PI_APPROX = 3.1415925f;
  
  private OnColorSelectedListener listener;
  
  // draw utilities
  private Paint ringPaint, centerPaint;
  
  // track if the center button is being pressed
  private boolean tracking, centerPressed;
  
  // colors to display along the wheel
  private final int[] gradientColors;
  
  /**
   * Color wheel view constructor.
   * 
   * @param context
   *          A valid context.
   * @param listener
   *          Notified when a color is chosen.
   * @param initColor
   *          The color shown in the center at first.
   */
  ColorWheelView(Context context, OnColorSelectedListener listener, int initColor) {
    super(context);
    this.listener = listener;
    
    // The first and last entries are both Color.RED, so the gradient wraps with no seam where the
    // angle passes from 1 back to 0.
    gradientColors = new int[] {Color.RED, 0xffff00ff, 0xff551a8b, 0xff8b4513, 0xff006400,
        0xffee7600, Color.RED};
    
    // Centered at the origin, with onDraw translating the canvas to the view center, so the sweep
    // and the wheel share a center. With null positions the colors are spaced evenly around the
    // circle, matching getColorInGradient's even spacing from 0 to 1.
    SweepGradient s = new SweepGradient(0, 0, gradientColors, null);
    
    // circle paint
    ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    ringPaint.setShader(s);
    ringPaint.setStyle(Paint.Style.STROKE);
    // Stroke style paints only a band; its 50 pixel width straddles the oval drawn in onDraw.
    ringPaint.setStrokeWidth(RING_RADIUS);
    
    centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    centerPaint.setColor(initColor);
    // Width of the selection ring drawn around the center button while a center press is tracked.
    centerPaint.setStrokeWidth(5);
  }
  
  private static int roundToInt(float n) {
    return Math.round(n);
  }
  
  private static int clampChannel(final int c) {
    if (c < 0) return 0;
    if (c > 255) return 255;
    return c;
  }

  private static int rotateHue(final int c, final float a) {
    final int r0 = Color.red(c);
    final int g0 = Color.green(c);
    final int b0 = Color.blue(c);
    //
    final ColorMatrix mY = new ColorMatrix(); // convert RGB to YUV
    final ColorMatrix mR = new ColorMatrix(); // rotate the rectangular coordinate system
    //
    mY.setRGB2YUV();
    mR.setRotate(0, 180f * a / 3.1415927f);
    mY.postConcat(mR);
    mR.setYUV2RGB();
    mY.postConcat(mR);
    //
    final float m[] = mY.getArray();
    final int r = roundToInt(r0 * m[0] + g0 * m[1] + b0 * m[2]);
    final int g = roundToInt(r0 * m[5] + g0 * m[6] + b0 * m[7]);
    final int b = roundToInt(r0 * m[10] + g0 * m[11] + b0 * m[12]);
    //
    return Color.argb(Color.alpha(c), clampChannel(r), clampChannel(g), clampChannel(b));
  }
  
  /**
   * Linear step from f toward t. For example, f=0, t=255 and a=0.5 give round(127.5) + 0 = 128.
   */
  private static int blendChannel(final int f, final int t, final float a) {
    return roundToInt((t - f) * a) + f;
  }
  
  /**
   * Maps 0 to 1 onto evenly spaced colors. With 7 colors, 0.25 becomes 0.25 * 6 = 1.5, so i is 1
   * and a is 0.5. The result blends gradient[1] and gradient[2] half and half in each channel,
   * alpha included.
   */
  private static int getColorInGradient(final int[] gradient, float position) {
    if (position <= 0) return gradient[0];
    // Needed because at exactly 1 the index would be 6, and gradient[i + 1] would run past the
    // end.
    if (position >= 1) return gradient[gradient.length - 1];
    //
    position *= gradient.length - 1;
    final int i = (int) position;
    final float a = position - i;
    final int fc = gradient[i];
    final int tc = gradient[i + 1];
    //
    return Color.argb(blendChannel(Color.alpha(fc), Color.alpha(tc), a),
        blendChannel(Color.red(fc), Color.red(tc), a), blendChannel(Color.green(fc),
            Color.green(tc), a), blendChannel(Color.blue(fc), Color.blue(tc), a));
  }
  
  @Override
  protected final void onDraw(Canvas canvas) {
    final int knobSize = 20;
      // Oval radius: 150 - 50 * 0.5 - 20 = 105. The 50 pixel ring then covers radii 80 to 130,
      // leaving 20 pixels of margin inside the 150 pixel half size.
      float scaleTo = WHEEL_CENTER - ringPaint.getStrokeWidth() * 0.5f - knobSize;
      canvas.translate(WHEEL_CENTER, WHEEL_CENTER);
    
    final RectF oval = new RectF(-scaleTo, -scaleTo, scaleTo, scaleTo);
    canvas.drawOval(oval, ringPaint);
    // The center button, filled with the current color; the paint is in FILL style here.
    canvas.drawCircle(0, 0, RING_RADIUS, centerPaint);
    
    // while the center button is tracked, draw a ring around it: opaque if
    // pressed, half transparent otherwise
    if (tracking) {
      // Saved because setAlpha changes the paint's color; restoring it after the ring keeps the
      // center fill at its original alpha.
      final int color = centerPaint.getColor();
      centerPaint.setStyle(Paint.Style.STROKE);
      
      if (centerPressed) {
        centerPaint.setAlpha(0xFF);
      } else {
        centerPaint.setAlpha(0x80);
      }
      
      // center selection ring
      canvas.drawCircle(0, 0, RING_RADIUS + centerPaint.getStrokeWidth(), centerPaint);
      
      // Back to FILL so the next draw fills the center button again.
      centerPaint.setStyle(Paint.Style.FILL);
      centerPaint.setColor(color);
    }
    
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Ignores the measure specs and always requests a fixed 300 by 300 pixel size.
    setMeasuredDimension(WHEEL_CENTER * 2, WHEEL_CENTER * 2);
  }
  
  /**
   * Handles touch gestures on the outer wheel to change colors.
   */
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    // Touch position relative to the wheel center, matching the translated canvas in onDraw.
    float x = event.getX() - WHEEL_CENTER;
    float y = event.getY() - WHEEL_CENTER;
    
    // distance of the touch from the wheel center
    double radius = Math.sqrt(x * x + y * y);
    
    // detects if you are inside the center circle or not
    boolean innerCircle = (radius <= RING_RADIUS) ? true : false;
    
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // if the user presses in the center, start tracking the center button
        tracking = innerCircle;
        if (innerCircle) {
          centerPressed = true;
          invalidate();
          break;
        }
        // a touch on the wheel picks its color right away
      case MotionEvent.ACTION_MOVE:
        // Once a press has started in the center, moving only toggles the highlight as the finger
        // leaves or returns; the color never changes.
        if (tracking == true) {
          if (centerPressed != innerCircle) {
            // if the user has left the area, reset the center graphic
            centerPressed = innerCircle;
            invalidate();
          }
        } else {
          // if the center isn't highlighted, then the user is selecting a color
          float ang = (float) Math.atan2(y, x) / (PI_APPROX * 2);
          
          // atan2 returns -pi to pi, so the fraction falls in -0.5 to 0.5, and adding 1 to
          // negatives puts it in 0 to 1. For example, straight up (y < 0) gives -0.25 and then
          // 0.75. Screen y grows downward, so this angle runs clockwise like the sweep, and the
          // picked color matches the one drawn at that angle.
          if (ang < 0) ang += 1F;
          
          // Any touch outside the center circle picks by angle alone, whatever its distance from
          // the ring.
          centerPaint.setColor(getColorInGradient(gradientColors, ang));
          invalidate();
        }
        
        break;
      case MotionEvent.ACTION_UP:
        // set the center button to normal if it was active
        if (tracking) {
          // if released inside the center circle, report the chosen color
          if (innerCircle) {
            // Reports the color last set by a wheel touch, or the initial color if the wheel was
            // never touched.
            listener.onColorSelected(centerPaint.getColor());
            
          }
          
          // Cleared even on a release outside the center, so that gesture reports nothing and the
          // highlight ring is gone on the next draw.
          tracking = false;
          invalidate();
        }
        
        break;
    }
    
    // Consuming every event keeps the move and up events of the gesture coming to this view.
    return true;
  }
}
