/*
 * Reads every stored domain from the REMOTE table of the browser database and merges them, trimmed
 * and lower-cased, into RemoteStore's shared host set. The rows are collected into a local set
 * first, so the shared lock is held only for one addAll.
 */
package app.tasks;

import android.content.Context;
import android.database.Cursor;

import java.util.HashSet;

import app.browser.web.RemoteStore;
import app.db.DatabaseHelper;

public final class TaskRunnable implements Runnable {
    public final Context context;

    public TaskRunnable(int kind, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DatabaseHelper databaseHelper = new DatabaseHelper(context, "Airbeambr.db", null, 4);
        Cursor cursor = databaseHelper.getReadableDatabase().query("REMOTE", new String[]{"DOMAIN"}, null, null, null, null, null);
        HashSet<String> hosts = new HashSet<>();
        while (cursor.moveToNext()) {
            // Normalising here makes stored hosts comparable on lookup: " Example.COM " is stored
            // as "example.com".
            hosts.add(cursor.getString(0).trim().toLowerCase(RemoteStore.locale));
        }
        cursor.close();
        databaseHelper.close();
        // BrowserActivity.applySiteSettings reads the set under this same lock.
        synchronized (RemoteStore.remoteSet) {
            RemoteStore.remoteSet.addAll(hosts);
        }
    }
}
