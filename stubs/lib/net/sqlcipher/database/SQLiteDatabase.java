// Stand-in for net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher). The real one
// needs its native library, which does not run off a device; this one hands every call on to
// android.database.sqlite.SQLiteDatabase. The database is NOT encrypted (the password given to
// SQLiteOpenHelper.getWritableDatabase(String) is not used).
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;

public class SQLiteDatabase {

    /** Passed (as null) to SQLiteOpenHelper's constructor. */
    public interface CursorFactory {
    }

    final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** The real call loads the native libraries; nothing to load here. */
    public static void loadLibs(Context context) {
    }

    public void execSQL(String sql) throws SQLException {
        db.execSQL(sql);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
        return db.insertOrThrow(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }
}
