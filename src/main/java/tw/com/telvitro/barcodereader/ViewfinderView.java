/*
 * Draws a darkened mask around a scanning rectangle on top of the camera preview, either a square
 * for 2D codes or a narrow, tall strip for 1D codes, plus numbered boxes that show structured
 * append progress. Each mode's rectangle is a custom Rect, read from preferences in the
 * constructor, set through a setter or set by touch. With no custom Rect it is a default derived
 * from the view size by updateFrameSize and the getters. onDraw masks outside the chosen rectangle
 * and outlines it, then draws codewordCount boxes colored from barStates, so those two must be
 * kept in step. A touch replaces the current mode's rectangle with one centered on the view that
 * reaches out to the touch point.
 */
package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import tw.com.telvitro.R;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the structured
 * append progress boxes.
 */
public class ViewfinderView extends View {

    /**
     * Shared by all drawing in onDraw; color is set again before each use.
     */
    private Paint paint = new Paint();

    // Dimensions of the scanning rectangle
    int frameWidth = 0;
    /**
     * Default rectangle size for the current mode, filled by updateFrameSize; zero means not yet
     * computed, which onDraw checks, and onDraw may also shrink it when the 1D default overflows
     * the canvas.
     */
    int frameHeight = 0;

    /**
     * Custom 2D rectangle in view coordinates; null means the centered default square is used.
     */
    private Rect rect2D;
    /**
     * Custom 1D rectangle in view coordinates; null means the centered default strip is used.
     */
    private Rect rect1D;

    // Whether we are drawing a 1D or 2D scanning rectangle
    private boolean twoDimensional = true;

    // the number of codewords from structured append (structured append if >0)
    private int codewordCount = 0;

    // set while a rectangle is being drawn
    private boolean drawing2D = false;
    /**
     * Re-entry guards: onDraw returns at once if a pass for the same mode is already under way,
     * and clears the flag when it finishes.
     */
    private boolean drawing1D = false;

    // Colors
    private final int maskColor;
    private int boxColor;
    private int grayColor;
    private int greenColor;
    private int textColor;
    private int barMaskColor;
    /**
     * One entry per progress box: 1 paints it green, any other value gray; it must hold at least
     * codewordCount entries.
     */
    private int[] barStates;

    // ---------------------------------------
    // set method
    // ---------------------------------------

    final void setRect2D(Rect inRect) {
        // Copied so later changes to the caller's Rect do not move the box; null restores the
        // centered default.
        rect2D = inRect == null ? null : new Rect(inRect.left, inRect.top, inRect.right, inRect.bottom);
    }

    private void setRect1D(Rect inRect) {
        // Needs a non-null Rect; the copy keeps later changes to the caller's Rect from moving the
        // box.
        rect1D = new Rect(inRect.left, inRect.top, inRect.right, inRect.bottom);
    }

    /**
     * 2D uses a square three fifths of the shorter side, so a 480x800 view gives 288x288; 1D takes
     * a fifth of the height as width and the full view width as height, giving 160x480 for that
     * view.
     */
    private void updateFrameSize() {
        int width = this.getWidth();
        int height = this.getHeight();
        if (twoDimensional) {
            if (width > height) {
                frameHeight = frameWidth = height * 3 / 5;
            } else {
                frameHeight = frameWidth = width * 3 / 5;
            }
        } else {
            frameWidth = height / 5;
            frameHeight = width;
        }
    }

    // ---------------------------------------
    // is method
    // ---------------------------------------

    protected final boolean isTwoDimensional() {
        return twoDimensional;
    }

    // ---------------------------------------
    // get method
    // ---------------------------------------

    protected final Rect getRect2D() {
        // Returns a fresh Rect, so callers may change it; the fallback branch leaves frameWidth and
        // frameHeight, which the other mode may be drawing with, untouched.
        Rect retRect = new Rect();

        if (rect2D != null) {
            retRect.left = rect2D.left;
            retRect.right = rect2D.right;
            retRect.top = rect2D.top;
            retRect.bottom = rect2D.bottom;
        } else {
            int width = this.getWidth();
            int height = this.getHeight();

            int frameWidth, frameHeight;
            if (width > height) {
                // Same square as updateFrameSize in 2D mode, centered: a 480x800 view gives left
                // 96, top 256, right 384, bottom 544.
                frameHeight = frameWidth = height * 3 / 5;
            } else {
                frameHeight = frameWidth = width * 3 / 5;
            }
            retRect.left = (width - frameWidth) / 2;
            retRect.right = retRect.left + frameWidth;
            retRect.top = (height - frameHeight) / 2;
            retRect.bottom = retRect.top + frameHeight;
        }

        return retRect;
    }

    /**
     * Returns a fresh copy of the custom 1D rectangle, or the default centered strip clamped into
     * the view.
     */
    protected final Rect getRect1D() {
        Rect retRect = new Rect();
        if (rect1D != null) {
            retRect.left = rect1D.left;
            retRect.right = rect1D.right;
            retRect.top = rect1D.top;
            retRect.bottom = rect1D.bottom;
        } else {
            int width = this.getWidth();
            int height = this.getHeight();
            int frameWidth = height / 5;
            int frameHeight = width;
            // A 480x800 view gives left 160, right 320, top 160, bottom 640; an 800x480 view has
            // frameHeight 800, so top is clamped from -160 to 0 and the height is limited to 480.
            retRect.left = Math.max(0, (width - frameWidth) / 2);
            retRect.right = retRect.left + Math.min(frameWidth, width);
            retRect.top = Math.max(0, (height - frameHeight) / 2);
            retRect.bottom = retRect.top + Math.min(frameHeight, height);
        }

        return retRect;
    }

    // ---------------------------------------
    // public method
    // ---------------------------------------

    public final void redraw() {
        // Only schedules a redraw; setCodewordCount and setBarStates do not invalidate, so their
        // changes appear only after this or another redraw.
        this.invalidate();
    }

    public final void setCodewordCount(int codewordCount) {
        this.codewordCount = codewordCount;
    }

    public final void setTwoDimensional(boolean twoDimensional) {
        this.twoDimensional = twoDimensional;
        // The default size is recomputed for the new mode before invalidating, so the next draw
        // uses the new shape.
        this.updateFrameSize();
        this.invalidate();
    }

    protected final void setBarStates(int[] barStates) {
        // Kept by reference; it must have at least codewordCount entries by the next draw.
        this.barStates = barStates;
    }

    // ---------------------------------------
    // protected method
    // ---------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect retRect = new Rect();
        // Canvas size is used for placement here, while the defaults in updateFrameSize come from
        // the view size.
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // On the first draw, or whenever a size is zero, the defaults are computed and both guards
        // cleared.
        if (frameWidth == 0 || frameHeight == 0) {
            this.updateFrameSize();
            drawing1D = false;
            drawing2D = false;
        }

        // Draw the exterior (i.e. outside the framing rectangle) darkened
        if (twoDimensional) {
            if (drawing2D) {
                return;
            }
            drawing2D = true;
            paint.setColor(boxColor);
            paint.setStrokeWidth(4);

            // Centered default square from frameWidth and frameHeight, used only when rect2D is
            // null.
            int left = (width - frameWidth) / 2;
            int right = left + frameWidth;
            int top = (height - frameHeight) / 2;
            int bottom = top + frameHeight;

            // Update both position and size of the scanning rectangle
            retRect = new Rect();
            if (rect2D != null) {
                retRect.left = rect2D.left;
                retRect.right = rect2D.right;
                retRect.top = rect2D.top;
                retRect.bottom = rect2D.bottom;
            } else {
                retRect.left = left;
                retRect.right = right;
                retRect.top = top;
                retRect.bottom = bottom;
            }

            // exterior
            paint.setColor(maskColor);
            // Four mask bands, above, left of, right of and below the rectangle; the +1 on the
            // right and bottom leaves the outline's last column and row unmasked.
            canvas.drawRect(0, 0, width, retRect.top, paint);
            canvas.drawRect(0, retRect.top, retRect.left, retRect.bottom + 1, paint);
            canvas.drawRect(retRect.right + 1, retRect.top, width, retRect.bottom + 1, paint);
            canvas.drawRect(0, retRect.bottom + 1, width, height, paint);

            // Draw a two pixel solid border inside the framing rect
            paint.setColor(boxColor);
            paint.setStrokeWidth(4);
            // The outline is four filled strips about two pixels thick, along the top, left, right
            // and bottom edges.
            canvas.drawRect(retRect.left, retRect.top, retRect.right + 1, retRect.top + 2, paint);     // up
            canvas.drawRect(retRect.left, retRect.top + 2, retRect.left + 2, retRect.bottom - 1, paint);    // Left
            canvas.drawRect(retRect.right - 1, retRect.top, retRect.right + 1, retRect.bottom - 1, paint); // Right
            canvas.drawRect(retRect.left, retRect.bottom - 1, retRect.right + 1, retRect.bottom + 1, paint); // Bottom

            drawing2D = false;
        } else {
            if (drawing1D) {
                return;
            }
            drawing1D = true;
            // Update both position and size of the scanning rectangle
            retRect = new Rect();
            if (rect1D != null) {
                retRect.left = rect1D.left;
                retRect.right = rect1D.right;
                retRect.top = rect1D.top;
                retRect.bottom = rect1D.bottom;
            } else {
                // An overflowing side is clamped to the canvas and frameWidth or frameHeight is
                // overwritten with the canvas size, so later draws keep it; an 800x480 canvas with
                // frameHeight 800 gives top -160, so top becomes 0 and frameHeight 480.
                retRect.left = (width - frameWidth) / 2;

                if (retRect.left < 0) {
                    retRect.left = 0;
                    frameWidth = width;
                }

                retRect.right = retRect.left + frameWidth;
                retRect.top = (height - frameHeight) / 2;

                if (retRect.top < 0) {
                    retRect.top = 0;
                    frameHeight = height;
                }

                retRect.bottom = retRect.top + frameHeight;
            }

            // exterior
            paint.setColor(maskColor);
            canvas.drawRect(0, 0, width, retRect.top, paint);
            canvas.drawRect(0, retRect.top, retRect.left, retRect.bottom + 1, paint);
            canvas.drawRect(retRect.right + 1, retRect.top, width, retRect.bottom + 1, paint);
            canvas.drawRect(0, retRect.bottom + 1, width, height, paint);

            // Draw a two pixel solid border inside the framing rect
            paint.setColor(boxColor);
            paint.setStrokeWidth(4);
            canvas.drawRect(retRect.left, retRect.top, retRect.right + 1, retRect.top + 2, paint);     // up
            canvas.drawRect(retRect.left, retRect.top + 2, retRect.left + 2, retRect.bottom - 1, paint);    // Left
            canvas.drawRect(retRect.right - 1, retRect.top, retRect.right + 1, retRect.bottom - 1, paint); // Right
            canvas.drawRect(retRect.left, retRect.bottom - 1, retRect.right + 1, retRect.bottom + 1, paint); // Bottom

            drawing1D = false;
        }

        // Progress boxes are 20-pixel squares stacked upward from y, each covering x - 20 to x.
        if (codewordCount > 0) {
            int x, y;

            // Up to 8 boxes share one column at x 80, starting below mid-height by half the count
            // times 20: 6 boxes on an 800-high canvas start at y 460 and reach up to 340. Larger
            // counts start at a fixed x 70, y 240.
            if (codewordCount <= 8) {
                x = 80;
                y = (canvas.getHeight() / 2) + (codewordCount / 2) * 20;
            } else {
                x = 70;
                y = 240;
            }

            int rows = 0;
            for (int i = 0; i < codewordCount; i++) {
                // Labels run 1 to 9, then the tenth to nineteenth boxes read 0 to 9.
                int order = (i + 1) > 9 ? i + 1 - 10 : i + 1;

                // The ninth box starts a second column at x 90, right beside the first, back at
                // the starting y.
                if (i == 8) {
                    x = 90;
                    rows = 0;
                }

                paint.setColor(barMaskColor);
                canvas.drawLine(x, y - (rows * 20), x - 20, y - (rows * 20), paint); // upper left ~ upper right
                canvas.drawLine(x, y - (rows * 20), x, y - ((rows + 1) * 20), paint); // upper left ~ lower left
                canvas.drawLine(x - 20, y - (rows * 20), x - 20, y - ((rows + 1) * 20), paint); // upper right ~ lower right
                canvas.drawLine(x, y - ((rows + 1) * 20), x - 20, y - ((rows + 1) * 20), paint); // lower left ~ lower right

                // Reads barStates[i], so the array must reach index codewordCount - 1.
                if (barStates[i] == 1) {
                    paint.setColor(greenColor);
                    canvas.drawRect(x - 20, y - ((rows + 1) * 20), x, y - (rows * 20), paint);
                } else {
                    paint.setColor(grayColor);
                    canvas.drawRect(x - 20, y - ((rows + 1) * 20), x, y - (rows * 20), paint);
                }

                paint.setColor(textColor);
                // Turns the canvas -90 degrees around a point inside the box to draw the number,
                // then turns it back by the same angle around the same point so later boxes draw
                // unrotated.
                canvas.rotate(-90, x - 15, y - (rows * 20) - 5);
                canvas.drawText(String.valueOf(order), x - 15, y - (rows * 20) + 5, paint);
                canvas.rotate(90, x - 15, y - (rows * 20) - 5);
                rows++;
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getWidth() / 2 is integer division before the result becomes a float.
        float defaultCenterX = this.getWidth() / 2;
        float defaultCenterY = this.getHeight() / 2;
        float halfWidth = Math.abs(event.getX() - defaultCenterX);
        float halfHeight = Math.abs(event.getY() - defaultCenterY);
        float centerX = this.getWidth() / 2;
        float centerY = this.getHeight() / 2;

        // The distance from center to touch becomes each half size, at least 20 pixels: a touch
        // 100 right of and 5 above center on a 480x800 view gives a box from (140, 380) to (340,
        // 420).
        if (halfWidth < 20) {
            halfWidth = 20;
        }

        if (halfHeight < 20) {
            halfHeight = 20;
        }

        int left = (int) (centerX - halfWidth);
        int top = (int) (centerY - halfHeight);
        int right = (int) (centerX + halfWidth);
        int bottom = (int) (centerY + halfHeight);

        if (twoDimensional) {
            // Only the current mode's rectangle is replaced; the other keeps its value.
            this.rect2D = new Rect(left, top, right, bottom);
        } else {
            this.rect1D = new Rect(left, top, right, bottom);
        }
        this.invalidate();

        // Returning true consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    // ---------------------------------------
    // public method
    // ---------------------------------------

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once rather than every time in onDraw().
        Resources resources = getResources();

        // maskColor is final, so it has to be assigned here in the constructor.
        boxColor = resources.getColor(R.color.aim_box);
        maskColor = resources.getColor(R.color.viewfinder_mask);
        grayColor = resources.getColor(R.color.sa_gray);
        greenColor = resources.getColor(R.color.sa_green);
        textColor = resources.getColor(R.color.sa_text);
        barMaskColor = resources.getColor(R.color.sa_mask);

        // A saved rectangle is four comma-separated integers, left, top, right, bottom; any other
        // count is ignored and a parse error leaves the default null.
        String str1D = PreferenceManager.getDefaultSharedPreferences(context).getString("settings_viewfinder_1d_rect", "");

        if (str1D.length() > 0) {
            String[] values = str1D.split(",");

            if (values.length == 4) {
                try {
                    rect1D = new Rect(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                            Integer.parseInt(values[2]), Integer.parseInt(values[3]));
                } catch (Exception e) {
                    rect1D = null;
                }
            }
        }

        // The 2D rectangle uses the same format and fallback as the 1D one.
        String str2D = PreferenceManager.getDefaultSharedPreferences(context).getString("settings_viewfinder_2d_rect", "");

        if (str2D.length() > 0) {
            String[] values = str2D.split(",");

            if (values.length == 4) {
                try {
                    rect2D = new Rect(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
                                      Integer.parseInt(values[2]), Integer.parseInt(values[3]));
                } catch (Exception e) {
                    rect2D = null;
                }
            }
        }
    }
}
