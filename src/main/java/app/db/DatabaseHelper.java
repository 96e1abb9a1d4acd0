/*
 * SQLite helper whose schema is three tables, COOKIE, JAVASCRIPT and REMOTE, each with a single
 * DOMAIN text column.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"COOKIE", "JAVASCRIPT", "REMOTE"}) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (DOMAIN TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade just reruns onCreate, and IF NOT EXISTS leaves existing tables with their
        // rows and columns as they were.
        onCreate(db);
    }
}
