/*
 * Holds one platform ContentInfo, unchanged, in a public final field.
 */
package app.shared;

import android.view.ContentInfo;

public class ContentInfoWrapper {
    public final ContentInfo info;

    public ContentInfoWrapper(ContentInfo info) {
        this.info = info;
    }
}
