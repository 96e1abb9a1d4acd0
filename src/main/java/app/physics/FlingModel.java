/*
 * Mutable holder for a friction and a coefficient, both starting at zero.
 */
package app.physics;

public class FlingModel {
    public float friction;
    public float coefficient;

    public FlingModel(int kind) {
    }
}
