/*
 * Mutable counterpart of a pointer sample, holding both a position and a screen position, filled
 * field by field.
 */
package app.input;

import java.util.List;

public class InputSample {
    public long id;
    public long time;
    public long position;
    public long screenPosition;
    public boolean down;
    public float pressure;
    public int type;
    public List history;
    public long scrollDelta;
    public long originalPosition;
}
