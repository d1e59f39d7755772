/*
 * Immutable holder: ContactsPicker shows its phone or name, passes name and phone to the editor,
 * and uses id to look up the full contact.
 */
package tw.com.telvitro.create;

/**
 * One row of the contacts picker.
 */
public final class ContactItem {
	final long id;
	final String name;
	final String email;
	final String phone;
	final String address;
	final String note;

	public ContactItem(long id, String name, String email, String phone, String address, String note) {
		this.id = id;
		this.name = name;
		this.email = email;
		this.phone = phone;
		this.address = address;
		this.note = note;
	}
}
