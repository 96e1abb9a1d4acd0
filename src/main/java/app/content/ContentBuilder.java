/*
 * Contract for assembling a ContentPayload: set extras, link URI and flags, then call build.
 */
package app.content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentBuilder {
    ContentPayload build();

    void setExtras(Bundle bundle);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
