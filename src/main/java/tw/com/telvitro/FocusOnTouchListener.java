/*
 * Moves focus to a touched view on press and on release, if it does not already have focus.
 */
package tw.com.telvitro;

import android.view.MotionEvent;
import android.view.View;

final class FocusOnTouchListener implements View.OnTouchListener
{
	final FeaturedApps featuredApps;

	FocusOnTouchListener(FeaturedApps featuredApps)
	{
		this.featuredApps = featuredApps;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
				if (!v.hasFocus())
					v.requestFocus();
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own click and scroll handling
		// still run.
		return false;
	}
}
