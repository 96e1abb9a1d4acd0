/*
 * Chooses which image from Cast media metadata to show for a given hint. It returns null when
 * there is no metadata or it has no images. With a single image it returns that image. Otherwise
 * hint type 0 gets the first image and any other type gets the second.
 */
package app.cast2;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

public final class CastImagePicker extends ImagePicker {
    @Override
    public final WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
        // The hint type is read before the metadata null check, so imageHints must not be null.
        int type = imageHints.getType();
        if (mediaMetadata != null) {
            if (!mediaMetadata.hasImages()) {
                return null;
            }
            List<WebImage> images = mediaMetadata.getImages();
            if (images.size() == 1) {
                return images.get(0);
            }
            // With three images and hint type 1, the result is images.get(1). With type 0 it is
            // images.get(0).
            if (type == 0) {
                return images.get(0);
            }
            return images.get(1);
        }
        return null;
    }
}
