// Stand-in for Google Play services' internal Task implementation (closed internals, not served): a task that
// is already finished with a result or an error, and runs each listener on the given executor.
package tasks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import exec.TaskExecutor;

public class ResultTaskImpl extends ResultTask {
    public final Object result;
    public final Exception error;

    public ResultTaskImpl(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    @SuppressWarnings("unchecked")
    public ResultTaskImpl onSuccess(TaskExecutor executor, OnSuccessListener listener) {
        if (error == null) executor.execute(() -> listener.onSuccess(result));
        return this;
    }

    public ResultTaskImpl onFailure(TaskExecutor executor, OnFailureListener listener) {
        if (error != null) executor.execute(() -> listener.onFailure(error));
        return this;
    }
}
