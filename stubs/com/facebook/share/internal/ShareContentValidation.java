// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): checks share content before it is sent.
package com.facebook.share.internal;

import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;

public final class ShareContentValidation {

    public static class Validator {
        public void validate(ShareContent content) {
            if (content == null) {
                throw new FacebookException("Must provide non-null content to share");
            }
            if (content instanceof SharePhotoContent) {
                SharePhotoContent photos = (SharePhotoContent) content;
                if (photos.getPhotos().isEmpty()) {
                    throw new FacebookException("Must specify at least one Photo in SharePhotoContent.");
                }
                if (photos.getPhotos().size() > 6) {
                    throw new FacebookException("Cannot add more than 6 photos.");
                }
                for (SharePhoto photo : photos.getPhotos()) {
                    if (photo == null) {
                        throw new FacebookException("Cannot share a null SharePhoto");
                    }
                    if (photo.getBitmap() == null && photo.getImageUrl() == null) {
                        throw new FacebookException("SharePhoto does not have a Bitmap or ImageUrl specified");
                    }
                }
            } else if (content instanceof ShareVideoContent) {
                ShareVideoContent video = (ShareVideoContent) content;
                if (video.getVideo() == null || video.getVideo().getLocalUrl() == null) {
                    throw new FacebookException("ShareVideo does not have a LocalUrl specified");
                }
            } else if (content instanceof ShareOpenGraphContent) {
                if (((ShareOpenGraphContent) content).getAction() == null) {
                    throw new FacebookException("Must specify a non-null ShareOpenGraphAction");
                }
            } else if (!(content instanceof ShareLinkContent)) {
                throw new FacebookException("Unsupported share content " + content.getClass().getSimpleName());
            }
        }
    }

    /** The Graph API share checks. */
    public static class ApiValidator extends Validator {
    }

    public static void validate(ShareContent content, Validator validator) {
        validator.validate(content);
    }

    public static void validateForApiShare(ShareContent content) {
        validate(content, new ApiValidator());
    }
}
