/*
 * Mirrors server-supplied home modules into a homeModule table reached through a content provider
 * URI, so the app can list them in display order. The static createTable and onUpgrade methods
 * build the schema on a SQLCipher database. The instance methods go through the ContentResolver
 * taken from the context. sync applies a downloaded batch one module at a time, and getAll reads
 * every row back, sorted by position, through fromCursor, which reads the same columns that
 * toContentValues writes.
 */
package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renmetra.webservice.response.model.HomeModule;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class HomeModuleTable {
/**
 * Every query, update, delete and insert in this class targets this URI; the provider behind it
 * decides which table is touched.
 */
public static final Uri CONTENT_URI=Uri.parse("content://provider.store.example/homeModule");
	
	private ContentResolver resolver;
	
	public HomeModuleTable(Context context){	
		resolver=context.getContentResolver();
	}
	
	public static void createTable(SQLiteDatabase db){
		// moduleId is unique with REPLACE on conflict, so inserting a row whose moduleId already
		// exists replaces the old row instead of failing.
		db.execSQL("CREATE TABLE homeModule("+
					"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"moduleId TEXT UNIQUE ON CONFLICT REPLACE,"+
					"type TEXT,"+					
					"siteDetailId TEXT,"+
					"logoImage TEXT,"+
					"bannerImage TEXT,"+
					"position INTEGER,"+
					"mode TEXT"+
					");");
	}
	
	/**
	 * Both versions are ignored: the table is dropped and rebuilt, so all stored modules are lost
	 * until the next sync.
	 */
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS homeModule");
		createTable(db);
	}
	
	/**
	 * Sync with downloaded data. Modules in ADD or UPDATE mode are updated or
	 * inserted, modules in DELETE mode are removed.
	 * 
	 * @param modules
	 *            The list of {@linkplain HomeModule}.
	 */
	public void sync(List<HomeModule> modules) {
		
		List<HomeModule> toBeAdded = new ArrayList<HomeModule>();
		// Deletions run at once for each module. Modes other than ADD, UPDATE and DELETE,
		// including null, are skipped, because the constant is the receiver of equalsIgnoreCase.
		for (HomeModule module : modules) {
			String mode = module.getMode();
			if ("ADD".equalsIgnoreCase(mode) || "UPDATE".equalsIgnoreCase(mode)) {
				toBeAdded.add(module);
			} else if ("DELETE".equalsIgnoreCase(mode)) {
				resolver.delete(CONTENT_URI, "moduleId = ?", new String[]{module.getModuleId()});
			}
		}

		ContentValues[] values = new ContentValues[toBeAdded.size()];
		int i = 0;
		for (HomeModule module : toBeAdded) {
			values[i] = toContentValues(module);
			i++;
		}
		
		List<ContentValues> toBeInserted = new ArrayList<ContentValues>();
		// Update-first upsert: a row is queued for insert only when no stored row matched its
		// moduleId. For example, module A (already stored) and module B (new) give one update and
		// a one-element bulk insert.
		for (ContentValues v : values) {
			int count = resolver.update(CONTENT_URI, v, "moduleId = ?",
					new String[] {v.getAsString("moduleId")});
			if (count == 0) {
				toBeInserted.add(v);
			}
		}
		
		resolver.bulkInsert(CONTENT_URI, toBeInserted.toArray(new ContentValues[toBeInserted.size()]));
	}
	
	/**
	 * Get all home modules.
	 * 
	 * @return A list of {@linkplain HomeModule}.
	 */
	public List<HomeModule> getAll() {
		List<HomeModule> modules = new ArrayList<HomeModule>();
		// Rows are sorted by position, ascending; a null or empty cursor yields an empty list, and
		// the cursor is closed on both paths.
		Cursor c = resolver.query(CONTENT_URI, null, null, null, "position");
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					modules.add(fromCursor(c));
				} while (c.moveToNext());
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
		return modules;
	}
	
	private ContentValues toContentValues(HomeModule module) {
		ContentValues values = new ContentValues();
		values.put("moduleId", module.getModuleId());
		values.put("type", module.getType());
		values.put("siteDetailId", module.getSiteDetailId());
		values.put("logoImage", module.getLogoImage());
		values.put("bannerImage", module.getBannerImage());
		values.put("mode", module.getMode());
		values.put("position", module.getPosition());
		return values;
	}
	
	private HomeModule fromCursor(Cursor c) {
		HomeModule module = new HomeModule();
		module.setModuleId(c.getString(c.getColumnIndex("moduleId")));
		module.setType(c.getString(c.getColumnIndex("type")));
		module.setSiteDetailId(c.getString(c.getColumnIndex("siteDetailId")));
		module.setLogoImage(c.getString(c.getColumnIndex("logoImage")));
		module.setBannerImage(c.getString(c.getColumnIndex("bannerImage")));
		module.setMode(c.getString(c.getColumnIndex("mode")));
		module.setPosition(c.getInt(c.getColumnIndex("position")));
		return module;
	}
}
