// Stand-in for the Facebook SDK: sign-in, sharing and app events can't be had here (the app ships no
// Facebook app id), so each request ends in an error that says so, as the SDK reports a failure.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShareMediaContent extends ShareContent {
    private final List<SharePhoto> media;
    private final String pageId;

    private ShareMediaContent(Builder builder) {
        media = Collections.unmodifiableList(new ArrayList<>(builder.media));
        pageId = builder.pageId;
    }

    public List<SharePhoto> getMedia() {
        return media;
    }

    public String getPageId() {
        return pageId;
    }

    public static final class Builder {
        private final List<SharePhoto> media = new ArrayList<>();
        private String pageId;

        public Builder addMedium(SharePhoto medium) {
            media.add(medium);
            return this;
        }

        public Builder setPageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public ShareMediaContent build() {
            return new ShareMediaContent(this);
        }
    }
}
