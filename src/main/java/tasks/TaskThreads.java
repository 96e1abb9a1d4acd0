package tasks;

import com.google.android.gms.tasks.TaskExecutors;

import exec.TaskExecutor;

public final class TaskThreads {
    public static final TaskExecutor DEFAULT = TaskExecutors.MAIN_THREAD::execute;
}
