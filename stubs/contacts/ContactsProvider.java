/*
 * Answers one "column = ?" query from two in-memory lists. Unlike Android's provider, it ignores
 * projection and sort order, and its writes change nothing.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Android's contacts provider, which the test host lacks: holds contacts and their
 * numbers, and answers "column = ?" on Phone.CONTENT_URI and Contacts.CONTENT_URI from them.
 */
public class ContactsProvider extends ContentProvider {

	private final List<String[]> contacts = new ArrayList<>();
	private final List<String[]> phones = new ArrayList<>();

	/** Saves a contact under the given name with each of the given numbers. */
	public void addContact(String name, String... numbers) {
		String id = String.valueOf(contacts.size() + 1);
		contacts.add(new String[] {id, name});
		for (String number : numbers) {
			phones.add(new String[] {id, number});
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		boolean phone = uri.equals(Phone.CONTENT_URI);
		String[] columns = phone ? new String[] {Phone.CONTACT_ID, Phone.NUMBER} : new String[] {Contacts._ID, Contacts.DISPLAY_NAME};
		int column = Arrays.asList(columns).indexOf(selection.split(" ")[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (String[] row : phone ? phones : contacts) {
			if (row[column].equals(selectionArgs[0])) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
