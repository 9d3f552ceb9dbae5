/*
 * Stores a settings record holding the serverUpdatedT text in a settings table reached through a
 * content provider. get reads the first row an unordered query returns, or builds a fresh Settings
 * with an empty value when the table is empty, so it never returns null. save always inserts a new
 * row. Keeping a single row therefore needs clear to be called before save.
 */
package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renmetra.webservice.response.model.Settings;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingsTable {
	
	public static final Uri CONTENT_URI=Uri.parse("content://provider.store.example/settings");
	
   private ContentResolver resolver;
	
	public SettingsTable(Context context){	
		resolver=context.getContentResolver();
	}
	
	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE settings("+
					"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"serverUpdatedT TEXT"+
					");");
	}
	
	/**
	 * Versions are ignored; the table is dropped and recreated empty.
	 */
	public static void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		
			db.execSQL("DROP TABLE IF EXISTS settings");
			createTable(db);
		
	}
	
	/**
	 * Get the settings object.
	 * 
	 * @return The settings object.
	 */
	public Settings get() {
		// No sort order is given, so with several rows the provider decides which one comes first.
		Cursor cursor = resolver.query(CONTENT_URI, null, null, null, null);
		Settings settings = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			settings = fromCursor(cursor);
			cursor.close();
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// Default for an empty table: the value is an empty string, not null.
			settings = new Settings();
			settings.setServerupdatedt("");
		}

		return settings;
	}
	
	private ContentValues toContentValues(Settings settings) {
		ContentValues values = new ContentValues();
		values.put("serverUpdatedT", settings.getServerupdatedt());
		return values;
	}
	
	private Settings fromCursor(Cursor c) {
		Settings settings = new Settings();
		settings.setServerupdatedt(c.getString(c.getColumnIndex("serverUpdatedT")));
		return settings;
	}
	
	/**
	 * Save the settings object.
	 * 
	 * @param settings
	 *            The object to save.
	 */
	public void save(Settings settings) {
		ContentValues values = toContentValues(settings);
		resolver.insert(CONTENT_URI, values);
	}
	
	/**
	 * Remove the saved settings objects.
	 * 
	 * @return The number of removed settings objects.
	 */
	public int clear() {
		// A null selection deletes every row; the returned count is what the provider reports.
		return resolver.delete(CONTENT_URI, null, null);
	}
}
