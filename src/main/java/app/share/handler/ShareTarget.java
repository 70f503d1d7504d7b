/*
 * Base share target: it sends one ACTION_SEND intent to an app found by package name and is always
 * available. share() puts the title and caption in the intent as text and attaches the video or
 * data file as a FileProvider URI when one exists. It then looks up a matching activity with
 * findActivity() and starts it for a result. Subclasses reuse share() and copyText() or replace
 * share() with their own flow.
 */
package app.share.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.concurrent.ThreadManager;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;
import app.util.Utils;

public class ShareTarget {
    /**
     * Matched as a substring of resolved package names. Stays "unknown" unless a subclass sets it.
     */
    public String packageName = "unknown";
    public List items;

    public void share(BaseShareContent shareData, SharePlatform shareTarget) {
        String caption = shareData.getCaption(shareTarget);
        String text = Utils.concatThreeDup(shareData.getTitle(shareTarget), " ", caption);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(this.packageName);
        Uri uriForFile = null;
        File videoFile = shareData.getVideoFile();
        if (videoFile != null) {
            uriForFile = FileProvider.getUriForFile(AppUtils.getCurrentActivity(), "com.draviria.joyride.fileprovider", videoFile);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
        } else {
            File file = (File) shareData.getData();
            if (file != null) {
                uriForFile = FileProvider.getUriForFile(AppUtils.getCurrentActivity(), "com.draviria.joyride.fileprovider", file);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            }
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The explicit package set earlier is part of the query, so only that package's activities
        // can match. If none match, nothing is started and no result is reported.
        ActivityInfo activityInfo = findActivity(intent, this.packageName);
        if (activityInfo != null) {
            intent.setPackage(activityInfo.packageName);
            // Twitter results come back with request code 208 and all others with 205.
            if (shareTarget == SharePlatform.Twitter) {
                AppUtils.getCurrentActivity().startActivityForResult(intent, 208);
            } else {
                AppUtils.getCurrentActivity().startActivityForResult(intent, 205);
            }
        }
    }

    public void copyText(final BaseShareContent shareData, final SharePlatform shareTarget) {
        // The clipboard write is posted to the main handler. The copied text is the title and
        // caption joined with no separator.
        ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
            @Override
            public void run() {
                ((ClipboardManager) AppUtils.getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", shareData.getTitle(shareTarget) + shareData.getCaption(shareTarget)));
            }
        });
    }

    public ActivityInfo findActivity(@NonNull Intent intent, @NonNull String packageNamePart) {
        for (ResolveInfo resolveInfo : AppUtils.getCurrentActivity().getPackageManager().queryIntentActivities(intent, 0)) {
            // Returns the first resolved activity whose lower-cased package name contains the
            // given part, or null if none does.
            if (resolveInfo.activityInfo.packageName.toLowerCase().contains(packageNamePart)) {
                return resolveInfo.activityInfo;
            }
        }
        return null;
    }

    public boolean isAvailable() {
        return true;
    }
}
