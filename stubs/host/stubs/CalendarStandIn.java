/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar), which Robolectric
 * doesn't have: it keeps the events inserted and returns them, with an _id each, on query. Runs
 * and tests register it with Robolectric.setupContentProvider.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class CalendarStandIn extends ContentProvider {

	private final List<ContentValues> events = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		events.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, events.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Ignores selection, arguments and sort order and returns every stored event, unlike
		// Android's calendar provider, which filters and sorts.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < events.size(); i++) {
			MatrixCursor.RowBuilder row = cursor.newRow();
			for (String column : projection) {
				row.add(column.equals("_id") ? Long.valueOf(i + 1) : events.get(i).get(column));
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and reports 0, unlike the calendar provider, which removes matching
		// events.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
