/*
 * Maps a screen position to a local position, both held as long values.
 */
package app.layout;

public interface PositionMapper {
    long toLocal(long screenPosition);
}
