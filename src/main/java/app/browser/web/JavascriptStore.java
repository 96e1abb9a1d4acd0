package app.browser.web;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import java.util.ArrayList;

import app.db.DatabaseHelper;

/**
 * Domains from the JAVASCRIPT table, cached in a static list that all instances share.
 */
public final class JavascriptStore {
    public static final ArrayList scriptDomains = new ArrayList();
    public final BrowserActivity activity;

    public JavascriptStore(BrowserActivity browserActivity) {
        this.activity = browserActivity;
        // Each construction replaces the cache with the table's rows, sorted by DOMAIN. The class
        // lock keeps two constructors from interleaving their clear and addAll.
        synchronized (JavascriptStore.class) {
            DatabaseHelper databaseHelper = new DatabaseHelper(browserActivity, "Airbeambr.db", null, 4);
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
            ArrayList domains = scriptDomains;
            domains.clear();
            ArrayList loaded = new ArrayList();
            Cursor cursor = readableDatabase.query("JAVASCRIPT", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    loaded.add(cursor.getString(0));
                    cursor.moveToNext();
                }
                cursor.close();
            }
            domains.addAll(loaded);
            databaseHelper.close();
        }
    }

    /**
     * This is a substring test, so a domain matches anywhere in the url. A null url never matches.
     */
    public static boolean matches(String url) {
        ArrayList domains = scriptDomains;
        for (int i = 0; i < domains.size(); i++) {
            if (url != null && url.contains((String) domains.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or blank domain skips the delete but still goes through the cache removal.
     */
    public final synchronized void removeDomain(String domain) {
        BrowserActivity browserActivity = this.activity;
        DatabaseHelper databaseHelper = new DatabaseHelper(browserActivity, "Airbeambr.db", null, 4);
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        if (domain != null && !domain.trim().isEmpty()) {
            writableDatabase.execSQL("DELETE FROM JAVASCRIPT WHERE DOMAIN = ?", new Object[]{domain.trim()});
        }
        databaseHelper.close();
        scriptDomains.remove(domain);
    }
}
