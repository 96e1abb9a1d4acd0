package progress;

import androidx.work.impl.WorkDatabase;

/** Stores a worker's progress in the WorkManager database. */
public class ProgressUpdater {
    public static final String TAG = "WorkProgressUpdater";
    public final WorkDatabase database;

    public ProgressUpdater(WorkDatabase database) {
        this.database = database;
    }
}
