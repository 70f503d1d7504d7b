/*
 * A Runnable that puts the content's caption for the chosen platform on the system clipboard as
 * plain text. It uses the clipboard service of whichever activity is current when it runs, and
 * ToastCopyTarget posts it to the main handler.
 */
package app.share.handler;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;

import android.content.Context;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;
import app.support.AppUtils;

public class ClipboardCopyTask implements Runnable {
    public final BaseShareContent shareData;
    public final SharePlatform shareTarget;

    public ClipboardCopyTask(ShareTarget shareTarget2, BaseShareContent shareContent2, SharePlatform sharePlatform) {
        this.shareData = shareContent2;
        this.shareTarget = sharePlatform;
    }

    @Override
    public void run() {
        String caption = this.shareData.getCaption(this.shareTarget);
        Activity currentActivity = AppUtils.getCurrentActivity();
        // The clip label is empty, and only the caption is copied, without the title.
        Object systemService = currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ((ClipboardManager) systemService).setPrimaryClip(ClipData.newPlainText("", caption));
    }
}
