package app.browser.web;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import java.util.ArrayList;

import app.db.DatabaseHelper;

/**
 * Domains from the COOKIE table, cached in a static list that all instances share.
 */
public final class CookieStore {
    public static final ArrayList cookieDomains = new ArrayList();
    public final BrowserActivity activity;

    public CookieStore(BrowserActivity browserActivity) {
        this.activity = browserActivity;
        // Each construction replaces the cache with the table's rows, sorted by DOMAIN. The class
        // lock keeps two constructors from interleaving their clear and addAll.
        synchronized (CookieStore.class) {
            DatabaseHelper databaseHelper = new DatabaseHelper(browserActivity, "Airbeambr.db", null, 4);
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
            ArrayList domains = cookieDomains;
            domains.clear();
            ArrayList loaded = new ArrayList();
            Cursor cursor = readableDatabase.query("COOKIE", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");
            if (cursor != null) {
                // On an empty result the cursor is already after the last row, so the loop adds
                // nothing.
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
     * A domain matches the url's host and its subdomains, never its path or query. A null url never
     * matches.
     */
    public static boolean matches(String url) {
        ArrayList domains = cookieDomains;
        String host = url == null ? null : Uri.parse(url).getHost();
        for (int i = 0; i < domains.size(); i++) {
            if (host != null && (host.equals(domains.get(i)) || host.endsWith("." + domains.get(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or blank domain skips the delete but still goes through the cache removal, which takes
     * the trimmed domain, as the delete does, under the constructor's class lock.
     */
    public final synchronized void removeDomain(String domain) {
        DatabaseHelper databaseHelper = new DatabaseHelper(this.activity, "Airbeambr.db", null, 4);
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
        if (domain != null && !domain.trim().isEmpty()) {
            writableDatabase.execSQL("DELETE FROM COOKIE WHERE DOMAIN = ?", new Object[]{domain.trim()});
        }
        databaseHelper.close();
        synchronized (CookieStore.class) {
            cookieDomains.remove(domain == null ? null : domain.trim());
        }
    }
}
