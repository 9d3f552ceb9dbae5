/*
 * Content provider over the encrypted database. It maps each URI path to a table through
 * uriMatcher and serves query, insert, bulk insert, update and delete on the single database
 * handle opened in onCreate. Code 5, category_district, is a read-only view of the category table
 * with DISTINCT. Only query registers for change notification and only successful bulk inserts
 * send it, so single inserts, updates and deletes notify no observers.
 */
package com.renmetra.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.renmetra.mfaandroid.MFAApplication;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQueryBuilder;

public class MFAContentProvider extends ContentProvider {
	/**
	 * Opened once in onCreate with the app encryption key and shared by every operation.
	 */
	private SQLiteDatabase database;

	/**
	 * Codes: 1 category, 5 category_district, 2 siteList, 3 settings, 4 promotionalStoreTable, 6
	 * FeatureDescription, 7 homeModule, 8 notification; unmatched URIs yield NO_MATCH.
	 */
	private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public MFAContentProvider() {
		uriMatcher.addURI("provider.store.example", "category", 1);
		uriMatcher.addURI("provider.store.example", "category_district",
				5);
		uriMatcher.addURI("provider.store.example", "siteList", 2);
		uriMatcher.addURI("provider.store.example", "settings", 3);
		uriMatcher.addURI("provider.store.example",
				"promotionalStoreTable", 4);
		uriMatcher.addURI("provider.store.example",
				"FeatureDescription", 6);
		uriMatcher.addURI("provider.store.example", "homeModule", 7);
		uriMatcher.addURI("provider.store.example", "notification",
				8);
	}

	/**
	 * Replaces null with an empty ContentValues before insert uses it.
	 */
	private ContentValues valuesOrEmpty(ContentValues values) {
		if (values == null) {
			values = new ContentValues();
		}
		return values;
	}

	/**
	 * Each matched table is written inside one transaction. insertOrThrow raises on a failed row,
	 * and the finally block then ends the transaction without success, rolling back every row of
	 * the batch. The change notification fires only after full success, and the return is the
	 * array length. Settings and the district URI fall to the default implementation, which calls
	 * insert once per row.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		switch (uriMatcher.match(uri)) {
		case 1:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow("category",
							null, value);
					// insertOrThrow returns the new rowid, so a non-positive id is also treated as
					// failure.
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			// Reached only after a commit, since a failure throws out of the try.
			return values.length;
		case 2:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow("siteList",
							null, value);
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			return values.length;
		case 4:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow(
							"promotionalStoreTable",
							null, value);
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			return values.length;
		case 6:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow(
							"FeatureDescription", null,
							value);
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			return values.length;
		case 7:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow(
							"homeModule", null, value);
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			return values.length;
		case 8:
			database.beginTransaction();
			try {
				for (ContentValues value : values) {
					long id = database.insertOrThrow(
							"notification", null, value);
					if (id <= 0)
						throw new SQLException("Failed to insert row into "
								+ uri);
				}
				database.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(uri, null);
			} finally {
				database.endTransaction();
			}
			return values.length;
		default:
			return super.bulkInsert(uri, values);
		}
	}

	/**
	 * Returns the number of rows removed, or -1 for the district URI and unknown URIs; a null
	 * where removes all rows of the table.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArs) {
		int delCount = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			delCount = database.delete("category", where, whereArs);
			break;
		case 2:
			delCount = database.delete("siteList", where, whereArs);
			break;
		case 3:
			delCount = database.delete("settings", where,
					whereArs);
			break;
		case 4:
			delCount = database.delete("promotionalStoreTable",
					where, whereArs);
			break;
		case 6:
			delCount = database.delete(
					"FeatureDescription", where,
					whereArs);
			break;
		case 7:
			delCount = database.delete("homeModule", where,
					whereArs);
			break;
		case 8:
			delCount = database.delete("notification", where,
					whereArs);
			break;
		default:
			delCount = -1;
			break;
		}
		return delCount;
	}

	/**
	 * The district URI has no type and throws like an unknown one.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.mastercategory.categoryRecords";
		case 2:
			return "vnd.android.cursor.dir/vnd.mastercategory.siteList";
		case 3:
			return "vnd.android.cursor.dir/vnd.mastercategory.settings";
		case 4:
			return "vnd.android.cursor.dir/vnd.mastercategory.promotionalStoreTable";
		case 6:
			return "vnd.android.cursor.dir/vnd.master.FeatureDescription";
		case 7:
			return "vnd.android.cursor.dir/vnd.mastercategory.homeModule";
		case 8:
			return "vnd.android.cursor.dir/vnd.mastercategory.notification";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}

	/**
	 * Returns the table URI with the new rowid appended, e.g. .../category/12 for id 12; the
	 * district URI throws.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values = valuesOrEmpty(values);
		long id;
		switch (uriMatcher.match(uri)) {
		case 1:
			// database.insert returns -1 on failure instead of throwing, and the id > 0 check
			// turns that into a null result.
			id = database.insert("category", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 2:
			id = database.insert("siteList", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 3:
			id = database.insert("settings", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 4:
			id = database.insert("promotionalStoreTable", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 6:
			id = database.insert("FeatureDescription",
					null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 7:
			id = database.insert("homeModule", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		case 8:
			id = database.insert("notification", null, values);
			if (id > 0) {
				return ContentUris.withAppendedId(uri, id);
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return null;
	}

	/**
	 * loadLibs must run before any SQLCipher database is opened. getWritableDatabase runs
	 * DatabaseHelper's onCreate or onUpgrade when needed and opens with the key from
	 * MFAApplication.
	 */
	@Override
	public boolean onCreate() {
		SQLiteDatabase.loadLibs(getContext());
		DatabaseHelper helper = new DatabaseHelper(getContext());
		String pwd = MFAApplication.getEncryptionKey();
		database = helper.getWritableDatabase(pwd);
		return (database == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

		boolean distinct = false;

		switch (uriMatcher.match(uri)) {
		case 5:
			// the district URI reads the category table with DISTINCT
			distinct = true;
		// Case 5 falls through into this case, so both codes query the category table and differ
		// only in the distinct flag.
		case 1:
			builder.setTables("category");
			break;
		case 2:
			builder.setTables("siteList");
			break;
		case 3:
			builder.setTables("settings");
			break;
		case 4:
			builder.setTables("promotionalStoreTable");
			break;
		case 6:
			builder.setTables("FeatureDescription");
			break;
		case 7:
			builder.setTables("homeModule");
			break;
		case 8:
			builder.setTables("notification");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Setting the flag after the switch covers every code; only case 5 leaves it true.
		builder.setDistinct(distinct);

		// No grouping or having is applied; selection and arguments go to the builder as given.
		Cursor cursor = builder.query(database, projection, selection,
				selectionArgs, null, null, sortOrder);

		// Registers the cursor for changes on the requested URI, which bulkInsert signals after a
		// committed batch.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	/**
	 * Returns the number of rows changed, or 0 for the district URI and unknown URIs, which match
	 * no case.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int uptCount = 0;
		switch (uriMatcher.match(uri)) {
		case 1:
			uptCount = database.update("category", values,
					selection, selectionArgs);
			break;
		case 2:
			uptCount = database.update("siteList", values, selection,
					selectionArgs);
			break;
		case 3:
			uptCount = database.update("settings", values,
					selection, selectionArgs);
			break;
		case 4:
			uptCount = database.update("promotionalStoreTable",
					values, selection, selectionArgs);
			break;
		case 6:
			uptCount = database.update("FeatureDescription",
					values, selection, selectionArgs);
			break;
		case 7:
			uptCount = database.update("homeModule", values,
					selection, selectionArgs);
			break;
		case 8:
			uptCount = database.update("notification", values,
					selection, selectionArgs);
			break;
		}
		return uptCount;
	}
}
