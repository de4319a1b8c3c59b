/*
 * Keeps a map position on a contact as an extra row in the platform contacts data table under its
 * own MIME type. getContacts finds every such row and runs two more queries per row to look up the
 * contact's name and phone. save finds raw contacts whose structured name equals the given text
 * and replaces their position rows, or removes them.
 */
package com.autonavi.xmgd.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * 联系人位置 (SDK 5 及以上): 位置存在联系人的一条数据中 (data1 经度, data2 纬度).
 */
public final class ContactsTool5 extends ContactsTool {

	/** 联系人位置数据的类型 */
	static final String MIMETYPE_POSITION = "vnd.android.cursor.item/position";

	/** 带位置的一个联系人 */
	public static final class ContactPosition extends TextSource {
		/**
		 * getContacts fills name and phone; either is null when the contact has no such row.
		 */
		String name;
		String phone;
		public int lon;
		public int lat;

		@Override
		public String getText() {
			return name;
		}

		public String getPhone() {
			return phone;
		}
	}

	@Override
	public void init() {
	}

	/** 存有位置的联系人 */
	@Override
	public ArrayList getContacts(ContentResolver resolver) {
		ArrayList list = new ArrayList();
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2 },
				ContactsContract.Data.MIMETYPE + "=?", new String[] { MIMETYPE_POSITION }, null);
		if (cursor == null) {
			return list;
		}
		while (cursor.moveToNext()) {
			ContactPosition contact = new ContactPosition();
			// The stored values must be whole-number strings. A missing or non-numeric value makes
			// parseInt throw, and the whole listing fails.
			contact.lon = Integer.parseInt(cursor.getString(1));
			contact.lat = Integer.parseInt(cursor.getString(2));
			// When a contact has several names or phones, value takes the first row the query
			// returns.
			contact.name = value(resolver, cursor.getLong(0), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			contact.phone = value(resolver, cursor.getLong(0), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			list.add(contact);
		}
		cursor.close();
		return list;
	}

	/** 联系人的一项数据 (名称或电话), 没有时为 null */
	private static String value(ContentResolver resolver, long contactId, String mimetype) {
		String result = null;
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, new String[] { ContactsContract.Data.DATA1 },
				ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
				new String[] { String.valueOf(contactId), mimetype }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		}
		return result;
	}

	/** 把位置存到名为 name 的联系人; lon 为 null 时删除其位置 */
	@Override
	public void save(ContentResolver resolver, String name, String lon, String lat) {
		// Matches the structured name's data1 exactly, so every raw contact with that name is
		// changed, and a name that matches none changes nothing.
		Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] { ContactsContract.Data.RAW_CONTACT_ID },
				ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + "=?",
				new String[] { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name }, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			long rawContactId = cursor.getLong(0);
			// Deleting the old position rows first leaves each matched raw contact with at most
			// one. When lon is null, this delete alone removes the position.
			resolver.delete(ContactsContract.Data.CONTENT_URI,
					ContactsContract.Data.RAW_CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
					new String[] { String.valueOf(rawContactId), MIMETYPE_POSITION });
			if (lon != null) {
				ContentValues values = new ContentValues();
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
				values.put(ContactsContract.Data.MIMETYPE, MIMETYPE_POSITION);
				values.put(ContactsContract.Data.DATA1, lon);
				values.put(ContactsContract.Data.DATA2, lat);
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			}
		}
		cursor.close();
	}
}
