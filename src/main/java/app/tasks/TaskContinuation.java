package app.tasks;

public interface TaskContinuation {
    Object buildResult(TaskResult task);
}
