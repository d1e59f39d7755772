/*
 * Holds one result row's label resource, value, row kind and action view, and is set as that row's
 * view tag.
 */
package tw.com.telvitro.ui;

import android.view.View;

/**
 * Tag of a result row: its label, its value, 0 for a list row or 1 for the raw text block, and
 * its action view.
 */
public final class ResultRow {
	public int titleRes;
	public String data;
	public int rowType;
	public View itemView;
}
