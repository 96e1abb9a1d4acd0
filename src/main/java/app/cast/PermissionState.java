/*
 * Four permission states, with UNINITIALIZED declared first and so ordinal zero.
 */
package app.cast;

public enum PermissionState {
    UNINITIALIZED,
    DEFAULT,
    DENIED,
    GRANTED
}
