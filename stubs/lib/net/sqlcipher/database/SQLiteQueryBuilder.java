// Stand-in for net.sqlcipher.database.SQLiteQueryBuilder (android-database-sqlcipher): hands on to
// android.database.sqlite.SQLiteQueryBuilder over the wrapped android database.
package net.sqlcipher.database;

import android.database.Cursor;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public void setDistinct(boolean distinct) {
        builder.setDistinct(distinct);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return builder.query(db.db, projectionIn, selection, selectionArgs, groupBy, having, sortOrder);
    }
}
