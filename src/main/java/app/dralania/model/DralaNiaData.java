/*
 * Holds the text and links for one share: a deep link, a web share link, share text, an image URL
 * and a video URL. The no-argument constructor starts every field as an empty string through the
 * mask constructor. Setters then replace single fields. equals and hashCode compare all five
 * fields with null-safe checks and read their current values, so the hash changes whenever a
 * setter changes a field.
 */
package app.dralania.model;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class DralaNiaData {
    public String deepLinkUrl;
    public String WebShareLink;
    public String shareText;
    public String shareImageUrl;
    public String videoUrl;

    public DralaNiaData() {
        // A mask of 31 has all five low bits set (1+2+4+8+16), so each argument is replaced and
        // every field starts as an empty string rather than null.
        this(null, null, null, null, null, 31);
    }

    public final void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public final String getWebShareLink() {
        return WebShareLink;
    }

    public final void setWebShareLink(String webShareLink) {
        this.WebShareLink = webShareLink;
    }

    public final void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public final void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    // Each set bit of defaultsMask replaces the matching argument with an empty string.
    public DralaNiaData(String deepLinkUrl, String webShareLink, String shareText,
                            String shareImageUrl, String videoUrl, int defaultsMask) {
        // Bits follow parameter order: 1 is deepLinkUrl, 2 webShareLink, 4 shareText, 8
        // shareImageUrl and 16 videoUrl. For example, a mask of 5 blanks only deepLinkUrl and
        // shareText and keeps the other three arguments as given, null included.
        deepLinkUrl = (defaultsMask & 1) != 0 ? "" : deepLinkUrl;
        webShareLink = (defaultsMask & 2) != 0 ? "" : webShareLink;
        shareText = (defaultsMask & 4) != 0 ? "" : shareText;
        shareImageUrl = (defaultsMask & 8) != 0 ? "" : shareImageUrl;
        videoUrl = (defaultsMask & 16) != 0 ? "" : videoUrl;
        // Each field is assigned only after its mask test, so a set bit wins over whatever
        // argument was passed for that field.
        this.deepLinkUrl = deepLinkUrl;
        this.WebShareLink = webShareLink;
        this.shareText = shareText;
        this.shareImageUrl = shareImageUrl;
        this.videoUrl = videoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof DralaNiaData) {
                DralaNiaData other = (DralaNiaData) o;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so
                // a null field matches only a null field.
                if (Intrinsics.areEqual(deepLinkUrl, other.deepLinkUrl)
                        && Intrinsics.areEqual(WebShareLink, other.WebShareLink)
                        && Intrinsics.areEqual(shareText, other.shareText)
                        && Intrinsics.areEqual(shareImageUrl, other.shareImageUrl)
                        && Intrinsics.areEqual(videoUrl, other.videoUrl)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String deepLinkUrl = this.deepLinkUrl;
        // Uses the same 31-multiplier fold as equals uses fields, in the same order, so equal
        // instances give equal hashes. A null field contributes 0.
        int result = (deepLinkUrl != null ? deepLinkUrl.hashCode() : 0) * 31;
        String webShareLink = this.WebShareLink;
        result = (result + (webShareLink != null ? webShareLink.hashCode() : 0)) * 31;
        String shareText = this.shareText;
        result = (result + (shareText != null ? shareText.hashCode() : 0)) * 31;
        String shareImageUrl = this.shareImageUrl;
        result = (result + (shareImageUrl != null ? shareImageUrl.hashCode() : 0)) * 31;
        String videoUrl = this.videoUrl;
        return result + (videoUrl != null ? videoUrl.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label WebShareLink keeps the field's capitalised name. The other labels match their
        // fields.
        return Utils.appendTwoStrings(Utils.newBuilderString("DralaNiaData(deepLinkUrl=").append(deepLinkUrl)
                .append(", WebShareLink=").append(WebShareLink)
                .append(", shareText=").append(shareText).append(", shareImageUrl=").append(shareImageUrl)
                .append(", videoUrl="), videoUrl, ")");
    }
}
