/*
 * Keeps a static list of domains read from the JAVASCRIPT table and tests urls against it. Each
 * construction clears and reloads the list, so every instance sees what the latest constructor
 * read. removeDomain deletes a row and drops the same trimmed string from the list, while matches
 * reads the list without taking the class lock.
 */
package app.browser.web;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import java.util.ArrayList;

import app.db.DatabaseHelper;

public final class JavascriptStore {
    public static final ArrayList scriptDomains = new ArrayList();
    public final BrowserActivity activity;

    public JavascriptStore(BrowserActivity browserActivity) {
        this.activity = browserActivity;
        // The class lock keeps removeDomain's list removal from landing between clear and addAll.
        synchronized (JavascriptStore.class) {
            DatabaseHelper databaseHelper = new DatabaseHelper(browserActivity, "Airbeambr.db", null, 4);
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
            ArrayList domains = scriptDomains;
            domains.clear();
            ArrayList loaded = new ArrayList();
            Cursor cursor = readableDatabase.query("JAVASCRIPT", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");
            if (cursor != null) {
                // On an empty table moveToFirst leaves the cursor past the last row, so the loop
                // adds nothing and the list stays empty.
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
        ArrayList domains = scriptDomains;
        String host = url == null ? null : Uri.parse(url).getHost();
        for (int i = 0; i < domains.size(); i++) {
            // The dot prefix blocks partial-label matches: with domain example.com, host
            // a.example.com matches but badexample.com does not.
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
            writableDatabase.execSQL("DELETE FROM JAVASCRIPT WHERE DOMAIN = ?", new Object[]{domain.trim()});
        }
        databaseHelper.close();
        synchronized (JavascriptStore.class) {
            // ArrayList.remove drops only the first equal entry, so a domain listed twice stays
            // once until the next reload.
            scriptDomains.remove(domain == null ? null : domain.trim());
        }
    }
}
