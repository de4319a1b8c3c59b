/*
 * Declares contact access operations and lazily creates one shared implementation, picked by the
 * device API level and loaded by reflection.
 */
package com.autonavi.xmgd.contact;

import android.content.ContentResolver;
import android.os.Build;

import java.util.ArrayList;

public abstract class ContactsTool {
	public abstract void init();
	public abstract ArrayList getContacts(ContentResolver resolver);
	public abstract void save(ContentResolver resolver, String name, String lon, String lat);
	

	private static ContactsTool instance = null;
	
	public static ContactsTool getInstance() {
		if (instance==null){
			String className;
			// Build.VERSION.SDK is a string; API levels below 5 load ContactsTool3_4, all others
			// ContactsTool5.
			int verNum = Integer.parseInt(Build.VERSION.SDK);
			if (verNum < 5) {
				className = "com.autonavi.xmgd.contact.ContactsTool3_4";
			} else {
				className = "com.autonavi.xmgd.contact.ContactsTool5";
			}
			try {
				// The class needs a public no-argument constructor; any failure becomes an
				// IllegalStateException, so a null instance is never returned.
				instance=Class.forName(className).asSubclass(ContactsTool.class).newInstance();
			} catch (Exception e) {

				throw new IllegalStateException(e);
			}
		}
		return instance;
	}
}
