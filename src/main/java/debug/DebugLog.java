/*
 * Appends value to the builder, then logs the builder's whole accumulated text under tag.
 */
package debug;

import app.logging.Logger;

public final class DebugLog {
    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        Logger.log(tag, builder.append(value).toString());
    }
}
