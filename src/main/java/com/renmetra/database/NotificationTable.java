package com.renmetra.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.renmetra.model.Notification;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stores received notification messages through the content provider. The newest rows are listed
 * first.
 */
public class NotificationTable {
public static final Uri CONTENT_URI=Uri.parse("content://provider.store.example/notification");
	
	private ContentResolver resolver;
	
	public NotificationTable(Context context){	
		resolver=context.getContentResolver();
	}
	
	public static void createTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE notification("+
					"_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"message TEXT,"+
					"time TIMESTAMP DEFAULT CURRENT_TIMESTAMP"+
					");");
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			db.execSQL("DROP TABLE IF EXISTS notification");
			createTable(db);
		}
	
	/**
	 * Insert a notification.
	 * 
	 * @param notification
	 *            The {@linkplain Notification} object to save in db.
	 */
	public void insert(Notification notification) {
		ContentValues values = toContentValues(notification);
		resolver.insert(CONTENT_URI, values);
	}
	
	/**
	 * Get all saved notifications.
	 * 
	 * @return the list of saved notifications. An empty list will be returned if no
	 *         notification is saved.
	 */
	public List<Notification> getAll() {
		List<Notification> notifications = new ArrayList<Notification>();
		// _id is AUTOINCREMENT, so descending _id gives insertion order with the newest first.
		Cursor c = resolver.query(CONTENT_URI, null, null, null, "_id DESC");
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				do {
					notifications.add(fromCursor(c));
				} while (c.moveToNext());
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
		return notifications;
	}
	
	private ContentValues toContentValues(Notification notification) {
		ContentValues values = new ContentValues();
		values.put("message", notification.getMessage());
		values.put("time", notification.getTime());
		return values;
	}

	private Notification fromCursor(Cursor c) {
		Notification notification = new Notification();
		notification.setMessage(c.getString(c.getColumnIndex("message")));
		notification.setTime(c.getString(c.getColumnIndex("time")));
		return notification;
	}


	/**
	 * Delete the old notifications. The notification older than one month is
	 * removed.
	 * 
	 * @return The number of deleted notification.
	 */
	public int deleteOld() {
		// Goes back one calendar month. Calendar clamps the day, so 31 March becomes 28 or 29
		// February.
		Calendar calender = Calendar.getInstance();
		calender.setTimeInMillis(System.currentTimeMillis());
		calender.add(Calendar.MONTH, -1);
		return resolver.delete(CONTENT_URI, "time <= " + calender.getTimeInMillis(), null);
	}
}
