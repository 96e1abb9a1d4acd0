/*
 * Immutable wrapper carrying one ContentInfoWrapper as the content of a payload.
 */
package app.content;

import app.shared.ContentInfoWrapper;

public class ContentPayload {
    public final ContentInfoWrapper content;

    public ContentPayload(ContentInfoWrapper content) {
        this.content = content;
    }
}
