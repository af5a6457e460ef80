package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The device's contacts, with one contact, Ana, whose phone number the test sets: a picked phone
 * row has her lookup key, name and number; a contact itself has no number column, and asking for
 * one is refused, as the contacts provider does. No projection means every column.
 */
public class Contacts extends ContentProvider {
    public static String number;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> columns = new ArrayList<>(List.of(ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME));
        if (uri.getPathSegments().get(0).equals("data")) {
            columns.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
        }
        String[] asked = projection == null ? columns.toArray(new String[0]) : projection;
        if (!columns.containsAll(List.of(asked))) {
            throw new IllegalArgumentException("Invalid column in " + List.of(asked));
        }
        Map<String, String> values = Map.of(ContactsContract.Contacts.LOOKUP_KEY, "0r7-ana",
                ContactsContract.Contacts.DISPLAY_NAME, "Ana", ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        MatrixCursor row = new MatrixCursor(asked);
        row.addRow(Arrays.stream(asked).map(values::get).toArray());
        return row;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
