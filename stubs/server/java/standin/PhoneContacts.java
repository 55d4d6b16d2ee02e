// Stand-in for the phone's contacts store: Android's contacts provider (authority
// com.android.contacts) is a system app of its own, which Robolectric's android-all does not hold,
// so a query for the phone's contacts there finds no provider and reads nothing. This one keeps
// raw contacts and their data rows (a name row, number rows) as the phone's contacts app writes
// them, in SQLite, and answers the numbers with their contact's name as apps read them
// (ContactsContract.CommonDataKinds.Phone.CONTENT_URI). A test installs it with install().
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

public class PhoneContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** Puts the contacts store on this phone. */
    public static void install() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT)");
        // a number with its contact's name (the contact is its one raw contact here)
        db.execSQL("CREATE VIEW phones AS SELECT p._id AS _id, p.raw_contact_id AS raw_contact_id, p.raw_contact_id AS contact_id,"
                + " p.data1 AS data1, p.data2 AS data2, p.data3 AS data3, n.data1 AS display_name FROM data p"
                + " LEFT JOIN data n ON n.raw_contact_id = p.raw_contact_id AND n.mimetype = '" + StructuredName.CONTENT_ITEM_TYPE + "'"
                + " WHERE p.mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals("raw_contacts") && !table.equals("data")) throw new UnsupportedOperationException(uri.toString());
        return ContentUris.withAppendedId(uri, db.insert(table, "_id", values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().equals(Phone.CONTENT_URI.getPath())) throw new UnsupportedOperationException(uri.toString());
        return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(uri.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException(uri.toString());
    }
}
