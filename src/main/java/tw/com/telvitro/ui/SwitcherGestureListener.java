package tw.com.telvitro.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings into panel switches on an EncoderPanelSwitcher. A fling to the right
 * shows the previous panel and sets status 0. A fling to the left shows the next panel and sets
 * status 1.
 */
final class SwitcherGestureListener extends
    GestureDetector.SimpleOnGestureListener {

  final EncoderPanelSwitcher switcher;

  SwitcherGestureListener(EncoderPanelSwitcher switcher) {
    this.switcher = switcher;
  }

  @Override
  public final boolean onFling(
      MotionEvent e1, MotionEvent e2,
      float velocityX, float velocityY) {

    boolean result = false;
    int SWIPE_MIN_DISTANCE = 60;
    float off_x = e2.getX() - e1.getX();
    int fabs_x = (int) Math.abs(off_x);

    // Example: moving from x=100 to x=180 covers 80 pixels, which is more than 60. With velocityX
    // 900 and velocityY 200, the fling counts as horizontal and the switch happens. Diagonal or
    // short flings fall through and return false.
    if (fabs_x > SWIPE_MIN_DISTANCE
        && Math.abs(velocityX) > Math.abs(velocityY)) {

      // The direction comes from the sign of the velocity, not from off_x.
      if (velocityX > 0) {
        switcher.showPreviousPanel();
        switcher.setStatus(0);
      } else {
        switcher.showNextPanel();

        switcher.setStatus(1);
      }
      return true;

    }

    return result;
  }
}
