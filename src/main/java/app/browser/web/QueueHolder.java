/*
 * Holds one static LinkedList shared process-wide, with no locking of its own.
 */
package app.browser.web;

import java.util.LinkedList;

public abstract class QueueHolder {
    public static final LinkedList queue = new LinkedList();
}
