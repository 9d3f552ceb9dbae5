/*
 * Stores per-country description text for a site detail in the FeatureDescription table, going
 * through the content provider. Rows are keyed by SITE_DETAIL_ID and COUNTRY_ID with no uniqueness
 * constraint. Insert adds one row per Description, update rewrites all rows of a site, delete
 * removes them, and getDescription reads one message back.
 */
package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renmetra.apputil.Logger;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class FeatureDescriptionTable {
	public static final Uri contentUri = Uri.parse("content://provider.store.example/FeatureDescription");

	private ContentResolver resolver;

	public FeatureDescriptionTable(Context context) {
		resolver = context.getContentResolver();
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE FeatureDescription(");

		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("SITE_DETAIL_ID TEXT, ");
		sql.append("COUNTRY_ID TEXT, ");
		sql.append("DESCRIPTION TEXT);");

		db.execSQL(sql.toString());
	}

	/**
	 * Drops and recreates the table on every upgrade, discarding all stored descriptions.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS FeatureDescription");

		createTable(db);
	}

	/**
	 * Returns the provider's bulk insert count, which equals the list size when the batch commits;
	 * a null or empty list returns 0 without touching the provider.
	 */
	public int insertDescriptions(String siteDetailId,
			List<Description> descriptionList) {
		int rowCount = 0;

		if (descriptionList != null && !descriptionList.isEmpty()) {
			ContentValues valuesArray[] = new ContentValues[descriptionList
					.size()];

			for (int index = 0; index < descriptionList.size(); index++) {
				valuesArray[index] = toContentValues(siteDetailId,
						descriptionList.get(index));
			}

			rowCount = resolver.bulkInsert(contentUri, valuesArray);

			Logger.logVerbose("tag", "inserted records : " + rowCount);
		} else
			rowCount = 0;

		return rowCount;
	}

	/**
	 * Only the first Description is used, and every row with this site id receives its country id
	 * and message. With three rows stored and a list of two, all three end up with the first
	 * entry's values.
	 */
	public int updateDescription(String siteDetailsId,
			List<Description> descriptionList) {
		int updatedCount = 0;

		if(descriptionList!=null && !descriptionList.isEmpty() && descriptionList.size() > 0) {
			ContentValues values = toContentValues(siteDetailsId,
					descriptionList.get(0));

			String where = "SITE_DETAIL_ID = ?";

			String[] whereArgs = { siteDetailsId };

			updatedCount = resolver.update(contentUri, values, where, whereArgs);

			Logger.logVerbose("tag", "Update count : " + updatedCount);

		} else
			updatedCount = 0;

		return updatedCount;

	}

	public int deleteDescriptions(String siteDetailsId) {
		int rowCount = 0;

		String where = "SITE_DETAIL_ID = ?";
		String[] whereArgs = { siteDetailsId };

		rowCount = resolver.delete(contentUri, where, whereArgs);

		Logger.logVerbose("tag", "Deleted Records : " + rowCount);

		return rowCount;
	}

	/**
	 * Returns the DESCRIPTION of the first row matching both ids. It returns an empty string when
	 * none match or on any exception; a row with a null DESCRIPTION yields null.
	 */
	public String getDescription(String siteDetailsId, String countryId) {
		String description = "";
		try {
			String where = "SITE_DETAIL_ID = ? AND COUNTRY_ID = ?";

			String[] whereArgs = { siteDetailsId, countryId };

			Cursor cursor = resolver.query(contentUri, null, where, whereArgs,
					null);

			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					Description descrObject = fromCursor(cursor);
					description = descrObject.getMessage();

					cursor.close();
				} else {
					cursor.close();
				}
			} else if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			description = "";
		}

		return description;
	}

	private ContentValues toContentValues(String siteDetailId,
			Description description) {
		ContentValues values = new ContentValues();

		values.put("SITE_DETAIL_ID", siteDetailId);
		values.put("COUNTRY_ID", description.getCountryId());
		values.put("DESCRIPTION", description.getMessage());

		return values;
	}

	/**
	 * Only COUNTRY_ID and DESCRIPTION are read; the site id is not set on the result.
	 */
	private Description fromCursor(Cursor cursor) {
		Description description = new Description();

		description.setCountryId(cursor.getString(cursor
				.getColumnIndex("COUNTRY_ID")));
		description.setMessage(cursor.getString(cursor
				.getColumnIndex("DESCRIPTION")));

		return description;
	}
}
