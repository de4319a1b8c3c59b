package com.autonavi.xmgd.toolbox.contact;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.autonavi.xmgd.contact.TextSource;

public abstract class ContactAccessor {

	private static ContactAccessor instance;

	/** Return a proper {@link ContactAccessor} from the current platform. */
	public static ContactAccessor getInstance() {
		if (instance == null) {
			// pick the implementation class for the running SDK version
			String sClassName = Integer.parseInt(Build.VERSION.SDK) < 5 ? "com.autonavi.xmgd.toolbox.positionsms.ContactAccessorSdk3_4"
					: "com.autonavi.xmgd.toolbox.positionsms.ContactAccessorSdk5";

			try {
				Class<? extends ContactAccessor> cClass = Class.forName(sClassName)
						.asSubclass(ContactAccessor.class);
				instance = cClass.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return instance;
	}

	/** Return the text source for contacts. */
	abstract public TextSource getContactSource(ContentResolver resolver, Uri uri);

	abstract public Intent getIntent();

}
