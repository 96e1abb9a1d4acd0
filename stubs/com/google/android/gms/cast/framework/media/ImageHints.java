// Stand-in for the Google Cast SDK's ImageHints: the kind of image a UI asks for.
package com.google.android.gms.cast.framework.media;

public class ImageHints {
    private final int type;

    public ImageHints(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
