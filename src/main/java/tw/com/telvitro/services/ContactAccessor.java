/*
 * Abstract interface for contact lookups, pickers and insert or edit intents. Callers get the one
 * shared implementation from getInstance and use only these methods.
 */
package tw.com.telvitro.services;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import tw.com.telvitro.create.ContactSections;

/**
 * Access to the device's contacts; getInstance picks the implementation for this platform.
 */
public abstract class ContactAccessor {
	private static ContactAccessor instance;

	public static ContactAccessor getInstance() {
		// Created lazily on the first call; this code always picks ContactAccessorSdk3_4 and keeps
		// it in the static field for the life of the process.
		if (instance == null) {
			instance = new ContactAccessorSdk3_4();
		}
		return instance;
	}

	public abstract ContactSections buildContactSections(Activity activity, String templateType);

	public abstract void buildEditIntentFromContact(Activity activity, ContentResolver resolver, Uri contactUri);

	public abstract Uri contactUriFromId(long selectedId, String contactsType);

	public abstract void insertContactIntent(Activity activity, String[] names, String[] phones,
			String[] emails, String[] im, String[] addresses, String org, String title);

	public abstract Intent pickContactIntent();

	public abstract String lookupName(ContentResolver resolver, Uri uri);

	public abstract String[] getDisplayNameProjection();
}
