/*
 * Keeps a static list of domains read from the REMOTE table and tests urls against it. When the
 * static remoteSet is empty, construction first starts a background TaskRunnable, then clears and
 * reloads remoteDomains under the class lock. removeDomain deletes one row and removes the trimmed
 * string from the shared list.
 */
package app.browser.web;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.fentalin.app.baumannbrowser.activity.BrowserActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import app.tasks.TaskRunnable;
import app.db.DatabaseHelper;

public final class RemoteStore {
    public static final HashSet remoteSet = new HashSet();
    public static final ArrayList remoteDomains = new ArrayList();
    public static final Locale locale = Locale.getDefault();
    public final BrowserActivity activity;

    public RemoteStore(BrowserActivity browserActivity) {
        this.activity = browserActivity;
        if (remoteSet.isEmpty()) {
            // The thread is started and not joined, so the load below runs alongside it, and
            // another construction that still finds the set empty starts a second one.
            new Thread(new TaskRunnable(2, browserActivity)).start();
        }
        synchronized (RemoteStore.class) {
            DatabaseHelper databaseHelper = new DatabaseHelper(browserActivity, "Airbeambr.db", null, 4);
            SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
            ArrayList domains = remoteDomains;
            domains.clear();
            ArrayList loaded = new ArrayList();
            // Rows come back sorted by DOMAIN, and an empty table leaves the list empty because
            // the cursor starts past its last row.
            Cursor cursor = readableDatabase.query("REMOTE", new String[]{"DOMAIN"}, null, null, null, null, "DOMAIN");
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
     * A domain matches the url's host and its subdomains, never its path or query. A null url never
     * matches.
     */
    public static boolean matches(String url) {
        ArrayList domains = remoteDomains;
        String host = url == null ? null : Uri.parse(url).getHost();
        for (int i = 0; i < domains.size(); i++) {
            // For domain example.com, host shop.example.com matches, while notexample.com fails
            // the dot-prefixed suffix test.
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
        // The delete compares the trimmed value exactly, so " example.com " removes the row stored
        // as example.com.
        if (domain != null && !domain.trim().isEmpty()) {
            writableDatabase.execSQL("DELETE FROM REMOTE WHERE DOMAIN = ?", new Object[]{domain.trim()});
        }
        databaseHelper.close();
        synchronized (RemoteStore.class) {
            remoteDomains.remove(domain == null ? null : domain.trim());
        }
    }
}
