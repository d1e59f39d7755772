/*
 * A ViewAnimator whose pages change from two sources: arrow buttons found in each added child, and
 * flings caught by a GestureDetector on both the intercept and touch paths. Both move one page and
 * stop at either end without wrapping.
 */
package tw.com.telvitro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import tw.com.telvitro.R;

/**
 * The page-per-term pager of the invoice screens: one child page shows at a time. A page's
 * btnLeft / btnRight arrows and a horizontal fling turn to the previous or next page.
 */
public class ContentViewGroup extends ViewAnimator {
	private final GestureDetector detector;

	public ContentViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling counts only when it moves over 60 pixels sideways and is faster
				// horizontally than vertically; e1 can be null when the down event was not seen.
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= 60 || Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A rightward fling (positive velocity) goes back, and a leftward one goes
				// forward.
				if (velocityX > 0) {
					showPreviousPage();
				} else {
					showNextPage();
				}
				return true;
			}
		});
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Every addView variant, including XML inflation, ends here, so each page's arrows are
		// wired as the page is added.
		super.addView(child, index, params);
		View left = child.findViewById(R.id.btnLeft);
		View right = child.findViewById(R.id.btnRight);
		if (left != null) {
			left.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showPreviousPage();
				}
			});
		}
		if (right != null) {
			right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showNextPage();
				}
			});
		}
	}

	public void showPreviousPage() {
		if (getDisplayedChild() > 0) {
			setDisplayedChild(getDisplayedChild() - 1);
		}
	}

	public void showNextPage() {
		if (getDisplayedChild() < getChildCount() - 1) {
			setDisplayedChild(getDisplayedChild() + 1);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Feeding the detector here lets a fling that starts on a child button still turn the
		// page; returning true takes the rest of the gesture from the child.
		return detector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
