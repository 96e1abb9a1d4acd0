/*
 * Empty final class with no members; only its type can be used.
 */
package app.install;

public final class SharedListener {
}
