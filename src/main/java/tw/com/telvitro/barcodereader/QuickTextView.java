package tw.com.telvitro.barcodereader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import tw.com.telvitro.StyleableAttrs;

/**
 * This view draws a single line of text
 * rotated by -90 degrees.
 */
public class QuickTextView extends View
{

    static final int DEFAULT_TEXT_SIZE = 15;

    /** the text to render */
    private String text = "";

    /** the paint used to render the text */
    private TextPaint paint;

    /** the bounds of the rendered text */
    private Rect textBounds = new Rect();

    /**
     * ascent() is negative, so onDraw subtracts it to move the baseline past the glyph tops; it is
     * refreshed on every measure pass.
     */
    private int ascentOffset;

    /** Creates a QuickTextView
     * @param context The context the View is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public QuickTextView(Context context)
    {
        super(context);
        initPaint();
    }

    public QuickTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initPaint();
        // The attribute indices 0, 1 and 2 below must match the order of entries in
        // QUICK_TEXT_VIEW.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.QUICK_TEXT_VIEW);

        CharSequence quickTextViewText = attributes.getString(0);
        if (quickTextViewText != null)
        {
            text = quickTextViewText.toString();
            requestLayout();
            invalidate();
        }

        // A missing color falls back to opaque white, the same as initPaint.
        int textColor = attributes.getColor(1, 0xFFFFFFFF);
        paint.setColor(textColor);
        invalidate();

        // A size of 0 or less counts as unset and keeps DEFAULT_TEXT_SIZE.
        int textSize = attributes.getDimensionPixelOffset(2, 0);
        if (textSize > 0)
        {
            paint.setTextSize(textSize);
            requestLayout();
            invalidate();
        }

        attributes.recycle();
    }

    private void initPaint()
    {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // Because the text is rotated, left/right padding adds to the view width and top/bottom
        // padding to the height.
        setPadding(3, 3, 3, 3);
    }

    private void setTextSize(int size)
    {
        paint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    private void setText(String text)
    {
        this.text = text;
        requestLayout();
   		invalidate();
    }

    private void setTextColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The text is center-aligned, so its middle sits at half its length plus padding: 60 px of
        // text with 3 px padding gives y = 33.
        float y = (textBounds.width() / 2.0f) + getPaddingLeft();
        canvas.translate(getPaddingTop() - ascentOffset, y);
        // Rotating by -90 makes the text read from bottom to top.
        canvas.rotate(-90);
        canvas.drawText(text, 0, 0, paint);
    }

    private int measureHeight(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size = 0;
        if (specMode == MeasureSpec.EXACTLY)
        {
            size = specSize;
        }
        else
        {
            // measure the text
            size = textBounds.height() + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST)
            {
                // Respect AT_MOST size
                size = Math.min(size, specSize);
            }

        }

        return size;
    }

    private int measureWidth(int measureSpec)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Taken here so onDraw uses the ascent of the current text size.
        ascentOffset = (int)paint.ascent();
        int size = 0;
        if (specMode == MeasureSpec.EXACTLY)
        {
            size = specSize;
        }
        else
        {

            // measure the text width
            size = textBounds.width() + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST)
            {
                // Respect AT_MOST size
                size = Math.min(size, specSize);
            }
        }
        return size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // measure the text
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // The text is drawn rotated, so the view width follows the text height and vice versa
        int w = measureHeight(widthMeasureSpec);
        int h = measureWidth(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

}
