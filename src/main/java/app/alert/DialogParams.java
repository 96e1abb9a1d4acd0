/*
 * Mutable holder for a dialog's title text.
 */
package app.alert;

public final class DialogParams {
    public CharSequence title;
}
