// Stand-in for the Google Cast SDK's internal Logger: formatted debug lines under a tag.
package com.google.android.gms.cast.internal;

import android.util.Log;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
