package app.time;

public interface Clock {
    long currentTimeMillis();
}
