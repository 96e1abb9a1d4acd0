/*
 * Static shortcuts. allOf gives a Task that completes once all of the given Play services tasks
 * have finished. upsellItem returns MediaUris's trial-expired URI.
 */
package app.util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

import media.MediaUris;

public final class Helpers {
    public static Task<Void> allOf(List tasks) {
        return Tasks.whenAll(tasks);
    }

    public static String upsellItem() {
        return MediaUris.getTrialExpiredUri();
    }
}
