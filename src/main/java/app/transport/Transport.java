/*
 * Declares anything that reports an identifier, typed only as Object.
 */
package app.transport;

public interface Transport {
    Object getId();
}
