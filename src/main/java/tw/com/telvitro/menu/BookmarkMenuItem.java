/*
 * Builds a labelled toolbar item from the presenter's inflater. A tap starts an ACTION_INSERT
 * intent on the browser bookmarks URI, with the title and url captured at construction carried as
 * extras.
 */
package tw.com.telvitro.menu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import tw.com.telvitro.R;
import tw.com.telvitro.ui.ResultPresenter;
import tw.com.telvitro.ui.UiUtils;

/**
 * Hands the link to the browser's add-bookmark screen.
 */
public final class BookmarkMenuItem {
	private final View view;

	public BookmarkMenuItem(ResultPresenter handler, final Activity activity, final String title, final String url) {
		view = UiUtils.createMenuItemView(handler.inflater, activity.getText(R.string.toolbar_tip_bookmark).toString(),
				activity.getResources().getDrawable(android.R.drawable.ic_menu_save));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The system resolves the target app when the user taps. If no app handles this
				// URI, startActivity throws ActivityNotFoundException, and nothing here catches
				// it.
				Intent intent = new Intent(Intent.ACTION_INSERT, Uri.parse("content://browser/bookmarks"));
				intent.putExtra("title", title);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
		});
	}

	public final View getView() {
		return view;
	}
}
