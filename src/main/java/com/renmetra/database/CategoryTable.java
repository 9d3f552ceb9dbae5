/*
 * Reads and writes the category table through the content provider; only createTable and
 * upgradeTable, which the database helper calls, touch the database directly. syncCategories
 * applies a server change list by mode, deleting by cid and then updating or inserting.
 * getChildIds and getDistrictPids read ids back ordered by ordernumber, the latter through the
 * distinct district URI.
 */
package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renmetra.webservice.response.model.Category;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CategoryTable {
	public final static Uri categoryUri = Uri.parse("content://provider.store.example/category");
	/**
	 * Queries through this URI read the same category table, with DISTINCT applied by the
	 * provider.
	 */
	public final static Uri categoryDistrictUri = Uri.parse("content://provider.store.example/category_district");

	private ContentResolver resolver;

	public CategoryTable(Context context) {
		this.resolver = context.getContentResolver();
	}

	public static void createTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE category(");
		sql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		sql.append("pid TEXT,");
		sql.append("cid TEXT,");
		sql.append("cname TEXT,");
		sql.append("cimage TEXT,");
		sql.append("mode TEXT, ");
		sql.append("ordernumber INTEGER);");

		db.execSQL(sql.toString());
	}

	/**
	 * Version numbers are ignored; every upgrade drops all category rows, so the data must be
	 * synced again.
	 */
	public static void upgradeTable(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS category");
		CategoryTable.createTable(db);
	}

	/**
	 * Entries whose mode is not ADD, UPDATE or DELETE, compared ignoring case, are skipped; a null
	 * mode throws.
	 */
	public void syncCategories(List<Category> categoryList) {
		List<Category> insertList = new ArrayList<Category>();

		List<Category> deleteList = new ArrayList<Category>();

		for (Category category : categoryList) {
			String mode = category.getMode();

			if (mode.equalsIgnoreCase("ADD")
					|| mode.equalsIgnoreCase("UPDATE")) {
				insertList.add(category);
			} else if (mode.equalsIgnoreCase("DELETE")) {
				deleteList.add(category);
			}
		}

		/*
		 * DELETING RECORDS
		 */
		for (Category category : deleteList) {
			String where = "cid = ?";
			String[] whereValues = new String[] { category.getcId() };

			resolver.delete(categoryUri, where, whereValues);
		}

		/*
		 * INSERTING RECORDS
		 */
		ContentValues[] contentValues = new ContentValues[insertList.size()];

		int index = 0;
		for (Category category : insertList)
			contentValues[index++] = toContentValues(category);

		List<ContentValues> bulkInsertList = new ArrayList<ContentValues>();

		// rows that could not be updated are inserted
		for (ContentValues value : contentValues) {
			String where = "cid = ?";
			String[] whereValues = { value.getAsString("cid") };
			int count = resolver.update(categoryUri, value, where, whereValues);

			if (count == 0)
				bulkInsertList.add(value);
		}

		// The provider inserts the batch in one transaction, so one failed row rolls back the
		// whole batch.
		resolver.bulkInsert(categoryUri, bulkInsertList
				.toArray(new ContentValues[bulkInsertList.size()]));
	}

	/**
	 * Returns the cids whose pid equals parentId, ordered by ordernumber; returns an empty list if
	 * none match or the query returns null.
	 */
	public List<String> getChildIds(String parentId) {
		List<String> idList = new ArrayList<String>();

		String where = "pid = ?";
		String[] whereArgs = { parentId };
		String[] columns = { "cid" };
		String sortOrder = "ordernumber";

		Cursor cursor = resolver.query(categoryUri, columns, where, whereArgs,
				sortOrder);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				String childId = cursor.getString(cursor
						.getColumnIndex("cid"));
				idList.add(childId);
			} while (cursor.moveToNext());

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return idList;
	}

	/**
	 * For cids {"3", "7"} the selection becomes cid IN (? ,?) AND pid != ? with arguments {"3",
	 * "7", "0"}; the last slot of whereValues is reserved for that "0". DISTINCT on the district
	 * URI collapses repeated pids.
	 */
	public List<String> getDistrictPids(String[] cids) {
		String sortOrder = "ordernumber";
		String[] columns = { "pid" };

		int arrayLen = cids.length;

		String[] whereValues = new String[arrayLen + 1];
		List<String> arrPid = new ArrayList<String>();

		StringBuilder whereClause = new StringBuilder();
		whereClause.append("cid IN (");

		for (int index = 0; index < arrayLen; index++) {
			if (index != 0) {
				whereClause.append(" ,");
			}
			whereClause.append("?");
			whereValues[index] = cids[index];
		}

		whereClause.append(")");
		whereClause.append(" AND ");
		whereClause.append("pid != ?");

		whereValues[arrayLen] = "0";

		String where = whereClause.toString();

		Cursor cursor = resolver.query(categoryDistrictUri, columns, where,
				whereValues, sortOrder);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			do {
				String districtPid = cursor.getString(cursor
						.getColumnIndex("pid"));
				arrPid.add(districtPid);
			} while (cursor.moveToNext());

			cursor.close();
		} else if (cursor != null) {
			cursor.close();
		}

		return arrPid;
	}

	private ContentValues toContentValues(Category category) {
		ContentValues values = new ContentValues();

		values.put("pid", category.getpId());
		values.put("cid", category.getcId());
		values.put("cname", category.getcName());
		values.put("cimage", category.getcImage());
		values.put("mode", category.getMode());

		// Integer.parseInt throws NumberFormatException when the order number is null or not
		// numeric, which stops syncCategories after its deletes have already run.
		values.put("ordernumber",
				Integer.parseInt(category.getOrderNumber()));

		return values;
	}

	public static Category fromCursor(Cursor cursor) {
		Category category = new Category();

		category.setpId(cursor.getString(cursor
				.getColumnIndex("pid")));
		category.setcId(cursor.getString(cursor
				.getColumnIndex("cid")));
		category.setcName(cursor.getString(cursor
				.getColumnIndex("cname")));
		category.setcImage(cursor.getString(cursor
				.getColumnIndex("cimage")));
		category.setMode(cursor.getString(cursor
				.getColumnIndex("mode")));

		// ordernumber is stored as an integer and turned back into a string, so "007" comes back
		// as "7".
		category.setOrderNumber(String.valueOf(cursor.getInt(cursor
				.getColumnIndex("ordernumber"))));

		return category;
	}
}
