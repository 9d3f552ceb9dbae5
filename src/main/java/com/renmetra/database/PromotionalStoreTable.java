/*
 * Declares the schema and content provider URI of the promotionalStoreTable table, with no read or
 * write methods; upgrading drops and recreates the table, discarding every stored row.
 */
package com.renmetra.database;

import android.net.Uri;

import net.sqlcipher.database.SQLiteDatabase;

public class PromotionalStoreTable {
	
	public static final Uri CONTENT_URI=Uri.parse("content://provider.store.example/promotionalStoreTable");
	
	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE promotionalStoreTable("+
					"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"iStoreId TEXT,"+
					"productStoreId TEXT,"+
					"productName TEXT,"+
					"productPrice TEXT,"+
					"productImage TEXT,"+
					"link TEXT"+
					");");
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS promotionalStoreTable");
		createTable(db);
	}
}
