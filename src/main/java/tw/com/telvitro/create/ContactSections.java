/*
 * Two parallel lists; ContactsPicker walks both by the index of items, so titles must be at least
 * as long as items.
 */
package tw.com.telvitro.create;

import java.util.List;

/**
 * Picker rows grouped under titles; items.get(i) holds the rows of titles.get(i).
 */
public final class ContactSections {
	final List<String> titles;
	final List<List<ContactItem>> items;

	public ContactSections(List<String> titles, List<List<ContactItem>> items) {
		this.titles = titles;
		this.items = items;
	}
}
