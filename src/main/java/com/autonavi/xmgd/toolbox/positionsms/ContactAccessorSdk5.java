/*
 * Supplies the contact-picker intent and reads the display name of the contact the picker
 * returned.
 */
package com.autonavi.xmgd.toolbox.positionsms;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.autonavi.xmgd.contact.TextSource;
import com.autonavi.xmgd.toolbox.contact.ContactAccessor;

/**
 * 联系人访问 (SDK 5 及以上): 选择联系人的 Intent, 选中联系人的名称.
 */
public final class ContactAccessorSdk5 extends ContactAccessor {

	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	}

	/** 选中的联系人 (uri) 的名称 */
	@Override
	public TextSource getContactSource(ContentResolver resolver, Uri uri) {
		String name = null;
		// Only the first row's name is taken; a null cursor or no rows leaves name null, and
		// getText then returns null.
		Cursor cursor = resolver.query(uri,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			// Closed before returning, after the name has been copied out, so the returned source
			// holds no cursor.
			cursor.close();
		}
		final String text = name;
		return new TextSource() {
			@Override
			public String getText() {
				return text;
			}
		};
	}
}
