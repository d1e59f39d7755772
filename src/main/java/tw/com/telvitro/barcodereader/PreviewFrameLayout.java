/*
 * Sizes a required child frame so its content area keeps a width-to-height ratio (4:3 unless
 * changed), with an optional gripper image beside it. The constructor reads display metrics and
 * screen width from the hosting Activity, and onFinishInflate finds both children by id. onMeasure
 * fits the frame into the space left after reserving room for the gripper. onLayout then places
 * the frame, centered vertically, and puts the gripper toward the right using the stored screen
 * width.
 */
package tw.com.telvitro.barcodereader;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tw.com.telvitro.R;

public class PreviewFrameLayout extends ViewGroup {

    /**
     * Minimum horizontal room, in dp, kept beside the frame; onMeasure turns it into pixels with
     * metrics.density.
     */
    private static final int GRIPPER_GAP_DP = 10;

    private FrameLayout frame;
    private ImageView gripper;
    private double aspectRatio = 4.0 / 3.0;
    private LayoutListener listener;

    private int screenWidth;
    private DisplayMetrics metrics = new DisplayMetrics();

    @SuppressWarnings("unused")

    private void setAspectRatio(double ratio) {
        // A ratio of zero or below cannot describe a frame shape, so it is rejected.
        if (ratio <= 0.0) {
            throw new IllegalArgumentException();
        }

        // Relayout only when the value really changes, avoiding a needless measure pass.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    private static void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    private void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The base class sets this group's own measured size, which the lines below read back as
        // the space to fit the frame into.
        super.onMeasure(widthSpec, heightSpec);

        int gripWidth = 0;

        // Measure the gripper
        if (gripper != null) {
            measureChild(gripper, widthSpec, heightSpec);
            // only respect the width for layout
            gripWidth = gripper.getMeasuredWidth();
        }

        // Reserve at least the gap width beside the frame
        int widthUsed = (int) Math.max(gripWidth, GRIPPER_GAP_DP * metrics.density);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth() - widthUsed;
        int hPadding = frame.getPaddingLeft() + frame.getPaddingRight();
        int vPadding = frame.getPaddingBottom() + frame.getPaddingTop();

        // Example at density 2 with no gripper: widthUsed is 20, so a 1000x600 group without
        // padding leaves 980x600; 980 > 600*4/3 = 800, so the width shrinks and the frame becomes
        // 800x600.
        int defaultWidthSize = width - hPadding;
        int defaultHeightSize = height - vPadding;

        // Set the frame dimension
        if (defaultWidthSize > defaultHeightSize * aspectRatio) {
            // too wide for the ratio, shrink the width
            defaultWidthSize = (int)(defaultHeightSize * aspectRatio + 0.5);
        } else {
            // Otherwise the height follows the width, rounded by adding 0.5 before truncating; 600
            // wide gives 450 high.
            defaultHeightSize = (int)(defaultWidthSize / aspectRatio + 0.5);
        }

        // Padding is added back so the frame's content area, not its outer box, keeps the ratio.
        width = defaultWidthSize + hPadding;
        height = defaultHeightSize + vPadding;

        // Lay out frame layout
        measureChild(frame, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
    }

    @Override
    // Set up the position (left, right, top, bottom)
    // This should be called after onMeasure()
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // These sizes come from onMeasure, so it must have run first.
        int frameWidth = frame.getMeasuredWidth();
        int frameHeight = frame.getMeasuredHeight();

        // Make the gravity be always center vertically
        int l = (right - left - frameWidth) / 2;
        int u = (bottom - top - frameHeight) / 2;

        if (gripper != null) {
            int w = gripper.getMeasuredWidth();
            int h = gripper.getMeasuredHeight();

                // Do layout at the right most
                int gripperLeft = Math.min(screenWidth - l, screenWidth - w - 1);

                // The gripper's left edge is the smaller of the two values, so its right side
                // stays at most at screenWidth - 1; it is centered vertically like the frame.
                int gripperTop = (bottom - top - h) / 2;
                layoutChild(gripper, gripperLeft, gripperTop, w, h);
            }

        // Layout frame layout
        layoutChild(frame, 1, u, frameWidth, frameHeight);
        if (listener != null) {
            LayoutListener layoutListener = listener;
        }
    }

    @Override
  protected void onFinishInflate() {
        // The gripper is optional; when missing it stays null and both measure and layout skip it.
        this.gripper = (ImageView) findViewById(R.id.btn_gripper);

        this.frame = (FrameLayout) findViewById(R.id.frame);
        // The frame is required because onMeasure and onLayout use it without a null check.
        if (this.frame == null) {
            throw new IllegalStateException("must provide child with id as \"frame\"");
        }

    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires an Activity as context; any other Context type throws
        // ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        display.getMetrics(this.metrics);

        screenWidth = display.getWidth();
        }

}
