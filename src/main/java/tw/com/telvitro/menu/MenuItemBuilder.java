/*
 * A plain holder whose fields are package-private, so classes in the menu package read them
 * directly.
 */
package tw.com.telvitro.menu;

import android.graphics.drawable.Drawable;

/**
 * The title and icon of one row action.
 */
public class MenuItemBuilder {
	String title;
	Drawable icon;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
