/*
 * Creates and upgrades the encrypted SQLCipher database by delegating to each table class;
 * creation also clears the app preferences.
 */
package com.renmetra.database;

import android.content.Context;

import com.renmetra.apputil.AppPrefs;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public DatabaseHelper(Context context) {
		// Raising the version number makes SQLCipher call onUpgrade on the next open.
		super(context, "MFA.db", null, 42);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppPrefs.clearPreferences(context);
		CategoryTable.createTable(db);
		SiteTable.createTable(db);
		SettingsTable.createTable(db);
		PromotionalStoreTable.createTable(db);
		FeatureDescriptionTable.createTable(db);
		HomeModuleTable.createTable(db);
		NotificationTable.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Preferences are cleared only when upgrading from a version below 41; the tables are
		// rebuilt or upgraded on every version change.
		if(oldVersion<41){
			AppPrefs.clearPreferences(context);
		}
		CategoryTable.upgradeTable(db, oldVersion, newVersion);
		SiteTable.onUpgrade(db, oldVersion, newVersion);
		SettingsTable.onUpgrade(db, oldVersion, newVersion);
		PromotionalStoreTable.onUpgrade(db, oldVersion, newVersion);
		FeatureDescriptionTable.upgradeTable(db, oldVersion, newVersion);
		HomeModuleTable.onUpgrade(db, oldVersion, newVersion);
		NotificationTable.onUpgrade(db, oldVersion, newVersion);
	}

}
