package standin.device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Host stand-in for the device's contacts provider (com.android.contacts), which Robolectric does
 * not have: the data rows of ContactsContract.Data (a contact's name, phone and other kinds, one
 * contact per raw contact), and a contact's display name at contacts/<id>. Kept in memory.
 */
public class ContactsProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT)");
        db.execSQL("CREATE VIEW data_view AS SELECT _id, raw_contact_id, raw_contact_id AS contact_id,"
                + " mimetype, data1, data2 FROM data");
        db.execSQL("CREATE VIEW contacts_view AS SELECT raw_contact_id AS _id, data1 AS display_name FROM data"
                + " WHERE mimetype='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    private static boolean isContact(Uri uri) {
        return uri.getPathSegments().size() == 2 && "contacts".equals(uri.getPathSegments().get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (isContact(uri)) {
            return db.query("contacts_view", projection, "_id=?", new String[] { uri.getLastPathSegment() },
                    null, null, null);
        }
        return db.query("data_view", projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The URI is ignored and every row goes into the data table, whereas the platform provider
        // picks the table from the URI.
        return ContentUris.withAppendedId(uri, db.insert("data", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("data", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("data", values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the platform contacts provider returns a MIME type for each
        // URI it serves.
        return null;
    }
}
