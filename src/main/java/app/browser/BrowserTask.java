/*
 * Runnable that inserts a trimmed domain into the given table of the browser database, closes the
 * helper, and then asks the activity to reload its stores.
 */
package app.browser;

import android.content.ContentValues;

import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import app.db.DatabaseHelper;

public final class BrowserTask implements Runnable {
    public final BrowserActivity activity;
    public final String table;
    public final String domain;

    public BrowserTask(BrowserActivity activity, String table, String domain) {
        this.activity = activity;
        this.table = table;
        this.domain = domain;
    }

    @Override
    public void run() {
        DatabaseHelper databaseHelper = new DatabaseHelper(activity, "Airbeambr.db", null, 4);
        ContentValues values = new ContentValues();
        // Trims the domain, so a value entered with leading or trailing spaces is stored without
        // them.
        values.put("DOMAIN", domain.trim());
        databaseHelper.getWritableDatabase().insert(table, null, values);
        databaseHelper.close();
        activity.reloadStores();
    }
}
