/*
 * Immutable snapshot of a pointer's earlier time, screen position and down state.
 */
package app.input;

public class PreviousSample {
    public final long time;
    public final long screenPosition;
    public final boolean down;

    public PreviousSample(long time, long screenPosition, boolean down) {
        this.time = time;
        this.screenPosition = screenPosition;
        this.down = down;
    }
}
