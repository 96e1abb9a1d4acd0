package progress;

/**
 * System.nanoTime() of the last sign of life from the device: a progress report or a read of the
 * stream. MirroringState.streamStartTime is this value.
 */
public class ProgressState {
    public static volatile long lastUpdateNanos = System.nanoTime();
}
