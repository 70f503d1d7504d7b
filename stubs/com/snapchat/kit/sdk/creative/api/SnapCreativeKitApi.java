// Stand-in for Snap Kit (Creative Kit / Login Kit core, a sharing and sign-in host; not served on Central): hands the content to the Snapchat app when it is installed, and reports SNAPCHAT_NOT_INSTALLED otherwise.
package com.snapchat.kit.sdk.creative.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.snapchat.kit.sdk.creative.models.SnapContent;

public class SnapCreativeKitApi {
    private static final String SNAPCHAT_PACKAGE = "com.snapchat.android";
    private final Context context;

    public SnapCreativeKitApi(Context context) {
        this.context = context;
    }

    public void sendWithCompletionHandler(SnapContent content, SnapCreativeKitCompletionCallback callback) {
        if (content == null) {
            if (callback != null) {
                callback.onSendFailed(SnapCreativeKitSendError.NO_CONTENT);
            }
            return;
        }
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(SNAPCHAT_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            if (callback != null) {
                callback.onSendFailed(SnapCreativeKitSendError.SNAPCHAT_NOT_INSTALLED);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(SNAPCHAT_PACKAGE);
        intent.setType(content.getMimeType());
        if (content.getMediaUri() != null) {
            intent.putExtra(Intent.EXTRA_STREAM, content.getMediaUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (content.getCaptionText() != null) {
            intent.putExtra("captionText", content.getCaptionText());
        }
        if (content.getAttachmentUrl() != null) {
            intent.putExtra("attachmentUrl", content.getAttachmentUrl());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onSendFailed(SnapCreativeKitSendError.UNKNOWN);
            }
            return;
        }
        if (callback != null) {
            callback.onSendSuccess();
        }
    }
}
