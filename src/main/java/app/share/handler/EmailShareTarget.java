/*
 * Shares by email. It asks the package manager which apps handle mailto: links and builds one
 * ACTION_SEND intent for each such app, pinned to that app's activity. Each intent carries the
 * combined title and caption, the invite mail subject from AppParamModel and, when present, the
 * video or data file as a FileProvider URI. The last intent becomes the chooser target and the
 * rest are offered as initial intents, so the user picks among mail apps. The result returns with
 * request code 205.
 */
package app.share.handler;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.draviria.joyride.models.AppParamModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;
import app.util.Utils;

public class EmailShareTarget extends ShareTarget {
    @Override
    public boolean isAvailable() {
        List<ResolveInfo> queryIntentActivities = AppUtils.getCurrentActivity().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), 0);
        // Returns true when at least one mail app exists, unless the only one has a package name
        // containing "paypal". For example, a single paypal handler gives false, while a paypal
        // app plus a mail app gives true.
        return (queryIntentActivities.size() != 1 || !queryIntentActivities.get(0).activityInfo.packageName.toLowerCase().contains("paypal")) && !queryIntentActivities.isEmpty();
    }

    @Override
    public void share(BaseShareContent shareData, SharePlatform shareTarget) {
        String title = shareData.getTitle(shareTarget);
        String caption = shareData.getCaption(shareTarget);
        // The caption is added only when it is non-empty; an empty caption leaves the title
        // unchanged.
        if (!TextUtils.isEmpty(caption)) {
            title = Utils.concatThreeDup(title, caption, " ");
        }
        List<Intent> intents = new ArrayList<>();
        List<ResolveInfo> queryIntentActivities = AppUtils.getCurrentActivity().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:")), 0);
        String authority = "com.draviria.joyride.fileprovider";
        if (!queryIntentActivities.isEmpty()) {
            for (ResolveInfo resolveInfo : queryIntentActivities) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (!packageName.contains("paypal")) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // A video file takes precedence. Otherwise getData() is cast to File, so for
                    // this target the data must be a File or null.
                    File videoFile = shareData.getVideoFile();
                    if (videoFile != null) {
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppUtils.getCurrentActivity(), authority, videoFile));
                    } else {
                        File file = (File) shareData.getData();
                        if (file != null) {
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(AppUtils.getCurrentActivity(), authority, file));
                        }
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, title);
                    intent.putExtra(Intent.EXTRA_SUBJECT, AppParamModel.getInstance().getInviteShareMailSubjectText());
                    intent.setPackage(packageName);
                    intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                    intents.add(intent);
                }
            }
        }
        // Removing the last intent keeps it out of EXTRA_INITIAL_INTENTS, so the chooser does not
        // list it twice.
        Intent createChooser = Intent.createChooser(intents.remove(intents.size() - 1), "Share using");
        createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
        AppUtils.getCurrentActivity().startActivityForResult(createChooser, 205);
    }
}
