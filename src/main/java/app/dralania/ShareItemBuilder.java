package app.dralania;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.invite.InviteTrigger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import k.a.a.abtest.AbTestHelper;
import app.dralania.model.CustomShareItemModel;
import app.language.LanguageGroupResolver;
import app.share.SharePlatform;
import app.share.SharingRegistry;
import app.share.handler.ShareTarget;

import kotlin.jvm.internal.Intrinsics;

public final class ShareItemBuilder {
    public final InviteTrigger inviteTrigger;

    /**
     * A null trigger always ends in a throw, so inviteTrigger is never null later.
     */
    public ShareItemBuilder(InviteTrigger inviteTrigger2) {
        if (inviteTrigger2 != null) {
            this.inviteTrigger = inviteTrigger2;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "inviteTrigger");
            throw null;
        }
    }

    /**
     * Appends one item per available platform to arrayList and never clears it first, so repeated
     * calls pile up entries. i caps the count; -1 means no cap.
     */
    public final void collectShareItems(ArrayList<CustomShareItemModel> arrayList, int i) {
        String str;
        if (arrayList == null) {
            Intrinsics.checkParameterIsNotNull(null, "shareItemsList");
            throw null;
        }
        // Whatsapp must stay at index 3 here, because the language check below removes it by
        // position.
        List<SharePlatform> platforms = kotlin.collections.CollectionsKt.listOf(new SharePlatform[]{SharePlatform.Facebook, SharePlatform.Telegram, SharePlatform.Messenger, SharePlatform.Whatsapp, SharePlatform.Twitter, SharePlatform.SMS, SharePlatform.Mail});
        ArrayList arrayList2 = new ArrayList();
        arrayList2.addAll(platforms);
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        LanguageGroupResolver contextHelper = instance.getContextHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) contextHelper, "AppManager.getInstance().languageManager");
        String languageGroup = contextHelper.getLanguageGroup();
        AppManager instance2 = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "AppManager.getInstance()");
        // in India, Whatsapp moves to the front
        if (Intrinsics.areEqual((Object) instance2.getContextHelper().findGroupIdByCountry("IN"), (Object) languageGroup)) {
            // Removing index 3 then inserting at 0 turns the list into Whatsapp, Facebook,
            // Telegram, Messenger, Twitter, SMS, Mail.
            arrayList2.remove(3);
            arrayList2.add(0, SharePlatform.Whatsapp);
        }
        InviteTrigger inviteTrigger2 = this.inviteTrigger;
        switch (inviteTrigger2) {
            // These triggers keep the seven-platform base list with nothing added.
            case PlaygroundInvite:
            case ContestInvite:
                break;
            case SocialUiInvite:
                // The trigger's own list replaces the base list only when it is non-null and
                // non-empty. Otherwise the base list stays as it is.
                if (this.inviteTrigger.platformShareList() != null) {
                    Collection platformShareList = this.inviteTrigger.platformShareList();
                    Intrinsics.checkExpressionValueIsNotNull((Object) platformShareList, "inviteTrigger.platformShareList()");
                    if (!platformShareList.isEmpty()) {
                        arrayList2.clear();
                        arrayList2.addAll(this.inviteTrigger.platformShareList());
                        break;
                    }
                }
                break;
            case PostCreationAuditionInvite:
                // These insert positions assume the seven-entry base list. Starting from the
                // unmoved list, the result is Facebook, Instagram, Telegram, Messenger, Whatsapp,
                // Twitter, TikTok, SMS, Mail.
                arrayList2.add(1, SharePlatform.Instagram);
                arrayList2.add(6, SharePlatform.TikTok);
                break;
            case AuditionUserEntryInvite:
            case AuditionUserEntryLikeInvite:
            case AuditionPollVotedInvite:
                arrayList2.add(1, SharePlatform.Instagram);
                arrayList2.add(6, SharePlatform.TikTok);
                // Copy, Save and Generic always go last, after the positional inserts.
                arrayList2.add(SharePlatform.Copy);
                arrayList2.add(SharePlatform.Save);
                arrayList2.add(SharePlatform.Generic);
                break;
            default:
                arrayList2.add(SharePlatform.Snapchat);
                arrayList2.add(SharePlatform.Copy);
                arrayList2.add(SharePlatform.Generic);
                break;
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            SharePlatform sharePlatform = (SharePlatform) it2.next();
            ShareTarget handler = SharingRegistry.getInstance().getHandler(sharePlatform);
            Intrinsics.checkExpressionValueIsNotNull((Object) handler, "PlatformSharingManager.g\u2026.getComposeHelperFor(app)");
            // Platforms without an available handler are dropped, and the order of the rest is
            // kept.
            if (handler.isAvailable()) {
                arrayList3.add(sharePlatform);
            }
        }
        // The cap applies after filtering. With i = 3 and five available platforms, the first
        // three are kept. i = 0 yields no items, and a negative value other than -1 makes subList
        // throw IndexOutOfBoundsException.
        if (!(i == -1 || i >= arrayList3.size())) {
            arrayList3 = new ArrayList(arrayList3.subList(0, i));
        }
        Iterator it3 = arrayList3.iterator();
        while (it3.hasNext()) {
            SharePlatform sharePlatform2 = (SharePlatform) it3.next();
            Intrinsics.checkExpressionValueIsNotNull((Object) sharePlatform2, "app");
            // -1 remains for any platform without a case below.
            int i2 = -1;
            switch (sharePlatform2) {
                case Facebook:
                    i2 = R.drawable.icon_facebook;
                    break;
                case SMS:
                    i2 = R.drawable.icon_sms;
                    break;
                case Mail:
                    i2 = R.drawable.icon_email;
                    break;
                case Instagram:
                    i2 = R.drawable.icon_instagram;
                    break;
                case Whatsapp:
                    i2 = R.drawable.icon_whatsapp;
                    break;
                case Messenger:
                    i2 = R.drawable.icon_messenger;
                    break;
                case Telegram:
                    i2 = R.drawable.ic_telegram;
                    break;
                case Generic:
                    i2 = R.drawable.icon_more;
                    break;
                case Twitter:
                    i2 = R.drawable.icon_twitter;
                    break;
                case Snapchat:
                    i2 = R.drawable.icon_snapchat;
                    break;
                case TikTok:
                    i2 = R.drawable.ic_tiktok;
                    break;
                case Copy:
                    i2 = R.drawable.icon_copy;
                    break;
                case Save:
                    i2 = R.drawable.icon_save;
                    break;
            }
            int i3 = i2;
            switch (sharePlatform2) {
                case Facebook:
                    str = "Facebook";
                    break;
                case SMS:
                    str = "SMS";
                    break;
                case Mail:
                    str = "Email";
                    break;
                case Instagram:
                    str = "Instagram";
                    break;
                case Whatsapp:
                    str = "Whatsapp";
                    break;
                case Messenger:
                    str = "Messenger";
                    break;
                case Telegram:
                    str = "Telegram";
                    break;
                case Generic:
                    str = "More";
                    break;
                case Twitter:
                    str = "Twitter";
                    break;
                case Snapchat:
                    str = "Snapchat";
                    break;
                case TikTok:
                    str = "Tiktok";
                    break;
                case Copy:
                    str = "Copy link";
                    break;
                case Save:
                    str = "Save";
                    break;
                default:
                    str = "unknown";
                    break;
            }
            String str2 = str;
            // str is reused here for the label key, while str2 keeps the display name.
            switch (sharePlatform2) {
                case Facebook:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollFacebook_Label";
                    break;
                case SMS:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollSMS_Label";
                    break;
                case Mail:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollEmail_Label";
                    break;
                case Instagram:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollInstagram_Label";
                    break;
                case Whatsapp:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollWhatsApp_Label";
                    break;
                case Messenger:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollMessenger_Label";
                    break;
                case Telegram:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollTelegram_Label";
                    break;
                case Generic:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollMore_Label";
                    break;
                case Twitter:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollTwitter_Label";
                    break;
                case Snapchat:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollSnapchat_Label";
                    break;
                case Copy:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollCopyLink_Label";
                    break;
                case Save:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollSave_Label";
                    break;
                default:
                    str = "AuditionsViewScreen_AuditionDralaNiaRollUnknown_Label";
                    break;
            }
            arrayList.add(new CustomShareItemModel(sharePlatform2, i3, str2, str));
        }
    }

    /**
     * SMS and Copy are not in this set, even though collectShareItems can produce them.
     */
    public final boolean isSupported(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return sharePlatform == SharePlatform.Facebook || sharePlatform == SharePlatform.TikTok || sharePlatform == SharePlatform.Mail || sharePlatform == SharePlatform.Instagram || sharePlatform == SharePlatform.Messenger || sharePlatform == SharePlatform.Generic || sharePlatform == SharePlatform.Twitter || sharePlatform == SharePlatform.Telegram || sharePlatform == SharePlatform.Whatsapp || sharePlatform == SharePlatform.Snapchat || sharePlatform == SharePlatform.Save;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    public final boolean isSnapchat(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return sharePlatform == SharePlatform.Snapchat;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    /**
     * Every non-null platform counts as enabled.
     */
    public final boolean isEnabled(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return true;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    /**
     * Only the null check happens here; the list is never read or changed.
     */
    public final void checkShareItems(ArrayList<CustomShareItemModel> arrayList) {
        if (arrayList == null) {
            Intrinsics.checkParameterIsNotNull(null, "secondaryShareItemList");
            throw null;
        }
    }

    public final boolean isWeblinkShareVariant() {
        // Only variant 1 counts. A null or any other value gives false.
        Integer num = AbTestHelper.resolveVariant("weblink_share_variation_for_audition", "WeblinkShare").first;
        return num != null && num.intValue() == 1;
    }
}
