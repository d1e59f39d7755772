/*
 * Makes configureHeader final, so subclasses style the pinned header only through styleHeaderView,
 * which receives the same header, position and alpha.
 */
package tw.com.telvitro.ui;

import android.view.View;

/**
 * The SectionAdapter whose pinned header is styled by styleHeaderView.
 */
public abstract class PinnedSectionAdapter extends SectionAdapter {

	@Override
	public final void configureHeader(View header, int position, int alpha) {
		styleHeaderView(header, position, alpha);
	}

	public abstract void styleHeaderView(View header, int position, int alpha);
}
