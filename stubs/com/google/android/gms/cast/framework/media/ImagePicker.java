// Stand-in for the Google Cast SDK's ImagePicker: chooses an image of a media item.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

public abstract class ImagePicker {
    public abstract WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints);
}
