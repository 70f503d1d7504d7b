/*
 * Holds one share option as a value: the platform it shares to, an icon resource, a title, and an
 * lvIdentifier that the roll adapters pass to the label's setLvIdentifier. The adapters read these
 * fields when binding a row, and the click listeners pass channel to the share listener. equals
 * and hashCode use all four fields with null-safe checks.
 */
package app.dralania.model;

import app.share.SharePlatform;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class CustomShareItemModel {

    public final SharePlatform channel;
    /**
     * Icon resource id. A value of -1 makes the adapters show the generic share_icon instead.
     */
    public final int drawable;
    public final String shareTitle;
    public final String lvIdentifier;

    public CustomShareItemModel(SharePlatform channel, int drawable, String shareTitle,
                                String lvIdentifier) {
        this.channel = channel;
        this.drawable = drawable;
        this.shareTitle = shareTitle;
        this.lvIdentifier = lvIdentifier;
    }

    public final String getLvIdentifier() {
        return this.lvIdentifier;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CustomShareItemModel) {
                CustomShareItemModel other = (CustomShareItemModel) o;
                if (Intrinsics.areEqual(channel, other.channel) && drawable == other.drawable
                        && Intrinsics.areEqual(shareTitle, other.shareTitle)
                        && Intrinsics.areEqual(lvIdentifier, other.lvIdentifier)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        SharePlatform channel = this.channel;
        // Folds the fields with a 31 multiplier, and a null field adds 0. For example, a null
        // channel and drawable 0 leave result at 0 before shareTitle is mixed in.
        int result = ((channel != null ? channel.hashCode() : 0) * 31 + Integer.hashCode(drawable)) * 31;
        String shareTitle = this.shareTitle;
        result = (result + (shareTitle != null ? shareTitle.hashCode() : 0)) * 31;
        String lvIdentifier = this.lvIdentifier;
        return result + (lvIdentifier != null ? lvIdentifier.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The labels ShareToApp and lv_identifier stand for channel and lvIdentifier.
        return Utils.appendTwoStrings(Utils.newBuilderString("CustomShareItemModel(ShareToApp=").append(channel)
                .append(", drawable=").append(drawable)
                .append(", shareTitle=").append(shareTitle).append(", lv_identifier="), lvIdentifier, ")");
    }
}
