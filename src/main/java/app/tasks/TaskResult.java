package app.tasks;

import com.google.android.gms.tasks.Task;

public abstract class TaskResult extends Task<Object> {
}
