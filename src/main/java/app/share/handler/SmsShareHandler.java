/*
 * Opens an SMS app with a message prefilled from the share content's title and caption, addressed
 * to the numbers in items.
 */
package app.share.handler;

import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.draviria.joyride.JoyrideApplication;

import java.util.ArrayList;

import app.concurrent.ThreadManager;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;
import app.util.Utils;

public class SmsShareHandler extends ShareTarget {

    @Override
    public void share(final BaseShareContent shareData, final SharePlatform target) {
        String title = shareData.getTitle(target);
        String caption = shareData.getCaption(target);
        // items comes from ShareTarget; null becomes an empty list, so the Uri is just "sms:" with
        // no recipients.
        String numbers = TextUtils.join(",", items == null ? new ArrayList() : items);
        Uri smsUri = Uri.parse("sms:" + numbers);
        final Intent shareIntent = new Intent();
        shareIntent.setData(smsUri);
        // The text is put under EXTRA_TEXT and under "sms_body", the latter built by
        // Utils.appendThreeReturn, so apps reading either key get the message.
        shareIntent.putExtra(Intent.EXTRA_TEXT, title+" "+caption);
        shareIntent.putExtra("sms_body", Utils.appendThreeReturn(new StringBuilder(), title, " ", caption));
        shareIntent.putExtra("address", numbers);
        shareIntent.setAction(Intent.ACTION_SENDTO);
        // When a default SMS app exists the intent is pinned to it; otherwise any app handling
        // ACTION_SENDTO for the sms Uri may resolve it.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(AppUtils.getCurrentActivity());
        if (defaultSmsPackageName != null) {
            shareIntent.setPackage(defaultSmsPackageName);
        }

        // Resolution is tried first with the application's package manager, starting for result
        // with request code 201 on the main handler; failing that, the current activity's package
        // manager is tried and the activity starts on the calling thread. If neither resolves,
        // nothing happens.
        if (shareIntent.resolveActivity(JoyrideApplication.instance.getPackageManager()) != null) {
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    AppUtils.getCurrentActivity().startActivityForResult(shareIntent, 201);
                }
            });
        } else if (shareIntent.resolveActivity(AppUtils.getCurrentActivity().getPackageManager()) != null) {
            AppUtils.getCurrentActivity().startActivity(shareIntent);
        }
    }

}
