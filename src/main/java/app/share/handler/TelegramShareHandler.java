/*
 * Offers the Telegram target only when its package is installed; sharing itself comes from
 * ShareTarget.
 */
package app.share.handler;

import app.battle.analytics.JoyrideUtils;
import app.share.SharePlatform;

public final class TelegramShareHandler extends ShareTarget {

    @Override
    public boolean isAvailable() {
        return JoyrideUtils.isPackageInstalled(SharePlatform.Telegram.getValue(), false);
    }

}
