// Stand-in for the Google Cast SDK's MediaInfo: the URL and content type loaded on the Chromecast.
package com.google.android.gms.cast;

public class MediaInfo {
    private final String contentId;
    private String contentType;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) { info = new MediaInfo(contentId); }
        public Builder setContentType(String type) { info.contentType = type; return this; }
        public MediaInfo build() { return info; }
    }
}
