/*
 * Shares to Instagram when its package is installed. It sends the standard ACTION_SEND intent from
 * ShareTarget, copies the title and caption to the clipboard on the main thread, and posts a
 * notification telling the user the text was copied.
 */
package app.share.handler;

import com.draviria.joyride.R;

import app.battle.analytics.JoyrideUtils;
import app.notification.NotificationHandler;
import app.share.SharePlatform;
import app.share.content.BaseShareContent;

public class InstagramShareTarget extends ShareTarget {
    @Override
    public boolean isAvailable() {
        return JoyrideUtils.isPackageInstalled(SharePlatform.Instagram.getValue(), false);
    }

    @Override
    public void share(BaseShareContent shareData, SharePlatform shareTarget) {
        super.share(shareData, shareTarget);
        copyText(shareData, shareTarget);
        NotificationHandler.getInstance().sendImageNotification("Your link to share has been copied. You can directly paste and share with your friends", R.mipmap.ico_instagram);
    }
}
