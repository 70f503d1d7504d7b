/*
 * Builds the share-menu items for one invite trigger. It starts from a fixed base order of
 * platforms, moves Whatsapp to the front for the India language group, and then adds, replaces or
 * appends platforms depending on the trigger. It keeps only the platforms whose registry handler
 * reports available and caps the count. Each remaining platform becomes a CustomShareItemModel
 * with an icon, a display name and a label key. It also has small platform predicates and an A/B
 * test check for the weblink share variant.
 */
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
    /**
     * Fixed at construction and selects the branch in the trigger switch of collectShareItems.
     */
    public final InviteTrigger inviteTrigger;

    /**
     * A null trigger throws, so every later switch on inviteTrigger sees a non-null value.
     */
    public ShareItemBuilder(InviteTrigger inviteTrigger) {
        if (inviteTrigger != null) {
            this.inviteTrigger = inviteTrigger;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "inviteTrigger");
            throw null;
        }
    }

    /**
     * Appends one item per available platform to shareItemsList and never clears it first, so repeated
     * calls pile up entries. maxCount caps the count; -1 means no cap.
     */
    public final void collectShareItems(ArrayList<CustomShareItemModel> shareItemsList, int maxCount) {
        String text;
        // A null list throws before any work is done.
        if (shareItemsList == null) {
            Intrinsics.checkParameterIsNotNull(null, "shareItemsList");
            throw null;
        }
        // Base order by index is Facebook 0, Telegram 1, Messenger 2, Whatsapp 3, Twitter 4, SMS
        // 5, Mail 6; the removal and inserts below depend on these positions.
        List<SharePlatform> platforms = kotlin.collections.CollectionsKt.listOf(new SharePlatform[]{SharePlatform.Facebook, SharePlatform.Telegram, SharePlatform.Messenger, SharePlatform.Whatsapp, SharePlatform.Twitter, SharePlatform.SMS, SharePlatform.Mail});
        // The platforms are copied into an ArrayList so the steps below can insert, remove and
        // clear.
        ArrayList orderedPlatforms = new ArrayList();
        orderedPlatforms.addAll(platforms);
        AppManager instance = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
        LanguageGroupResolver contextHelper = instance.getContextHelper();
        Intrinsics.checkExpressionValueIsNotNull((Object) contextHelper, "AppManager.getInstance().languageManager");
        String languageGroup = contextHelper.getLanguageGroup();
        AppManager instance2 = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "AppManager.getInstance()");
        // in India, Whatsapp moves to the front
        if (Intrinsics.areEqual((Object) instance2.getContextHelper().findGroupIdByCountry("IN"), (Object) languageGroup)) {
            // remove(3) removes by index and relies on Whatsapp sitting at index 3. The result is
            // Whatsapp, Facebook, Telegram, Messenger, Twitter, SMS, Mail.
            orderedPlatforms.remove(3);
            orderedPlatforms.add(0, SharePlatform.Whatsapp);
        }
        switch (this.inviteTrigger) {
            // These triggers keep the order built so far unchanged.
            case PlaygroundInvite:
            case ContestInvite:
                break;
            // A non-empty list from the trigger replaces the whole order, including any India
            // reordering. A null or empty list keeps it.
            case SocialUiInvite:
                if (this.inviteTrigger.platformShareList() != null) {
                    Collection platformShareList = this.inviteTrigger.platformShareList();
                    Intrinsics.checkExpressionValueIsNotNull((Object) platformShareList, "inviteTrigger.platformShareList()");
                    if (!platformShareList.isEmpty()) {
                        orderedPlatforms.clear();
                        orderedPlatforms.addAll(this.inviteTrigger.platformShareList());
                        break;
                    }
                }
                break;
            case PostCreationAuditionInvite:
                // Without the India reorder, Instagram at index 1 gives Facebook, Instagram,
                // Telegram, and so on. TikTok at index 6 then lands after Twitter and before SMS,
                // and it lands there with the India order too.
                orderedPlatforms.add(1, SharePlatform.Instagram);
                orderedPlatforms.add(6, SharePlatform.TikTok);
                break;
            case AuditionUserEntryInvite:
            case AuditionUserEntryLikeInvite:
            case AuditionPollVotedInvite:
                // Same inserts as PostCreationAuditionInvite, then Copy, Save and Generic are
                // appended in that order.
                orderedPlatforms.add(1, SharePlatform.Instagram);
                orderedPlatforms.add(6, SharePlatform.TikTok);
                orderedPlatforms.add(SharePlatform.Copy);
                orderedPlatforms.add(SharePlatform.Save);
                orderedPlatforms.add(SharePlatform.Generic);
                break;
            // Any other trigger keeps the base order and appends Snapchat, Copy and Generic.
            default:
                orderedPlatforms.add(SharePlatform.Snapchat);
                orderedPlatforms.add(SharePlatform.Copy);
                orderedPlatforms.add(SharePlatform.Generic);
                break;
        }
        // Order is preserved, and platforms whose handler is not available are dropped.
        ArrayList availablePlatforms = new ArrayList();
        Iterator orderedIterator = orderedPlatforms.iterator();
        while (orderedIterator.hasNext()) {
            SharePlatform sharePlatform = (SharePlatform) orderedIterator.next();
            ShareTarget handler = SharingRegistry.getInstance().getHandler(sharePlatform);
            // A null handler from the registry throws here instead of being skipped.
            Intrinsics.checkExpressionValueIsNotNull((Object) handler, "PlatformSharingManager.g\u2026.getComposeHelperFor(app)");
            if (handler.isAvailable()) {
                availablePlatforms.add(sharePlatform);
            }
        }
        // The cap applies after filtering. With maxCount = 3 and five available platforms, the first
        // three are kept. maxCount = 0 yields no items, and a negative value other than -1 makes subList
        // throw IndexOutOfBoundsException.
        if (!(maxCount == -1 || maxCount >= availablePlatforms.size())) {
            // subList is copied into a new ArrayList, so the result does not depend on the
            // filtered list.
            availablePlatforms = new ArrayList(availablePlatforms.subList(0, maxCount));
        }
        Iterator availableIterator = availablePlatforms.iterator();
        while (availableIterator.hasNext()) {
            SharePlatform availablePlatform = (SharePlatform) availableIterator.next();
            Intrinsics.checkExpressionValueIsNotNull((Object) availablePlatform, "app");
            // Stays -1 for a platform with no case below, which can happen only through a
            // trigger's own platform list.
            int iconRes = -1;
            switch (availablePlatform) {
                case Facebook:
                    iconRes = R.drawable.icon_facebook;
                    break;
                case SMS:
                    iconRes = R.drawable.icon_sms;
                    break;
                case Mail:
                    iconRes = R.drawable.icon_email;
                    break;
                case Instagram:
                    iconRes = R.drawable.icon_instagram;
                    break;
                case Whatsapp:
                    iconRes = R.drawable.icon_whatsapp;
                    break;
                case Messenger:
                    iconRes = R.drawable.icon_messenger;
                    break;
                case Telegram:
                    iconRes = R.drawable.ic_telegram;
                    break;
                case Generic:
                    iconRes = R.drawable.icon_more;
                    break;
                case Twitter:
                    iconRes = R.drawable.icon_twitter;
                    break;
                case Snapchat:
                    iconRes = R.drawable.icon_snapchat;
                    break;
                case TikTok:
                    iconRes = R.drawable.ic_tiktok;
                    break;
                case Copy:
                    iconRes = R.drawable.icon_copy;
                    break;
                case Save:
                    iconRes = R.drawable.icon_save;
                    break;
            }
            // Display name, with "unknown" for any platform not listed.
            switch (availablePlatform) {
                case Facebook:
                    text = "Facebook";
                    break;
                case SMS:
                    text = "SMS";
                    break;
                case Mail:
                    text = "Email";
                    break;
                case Instagram:
                    text = "Instagram";
                    break;
                case Whatsapp:
                    text = "Whatsapp";
                    break;
                case Messenger:
                    text = "Messenger";
                    break;
                case Telegram:
                    text = "Telegram";
                    break;
                case Generic:
                    text = "More";
                    break;
                case Twitter:
                    text = "Twitter";
                    break;
                case Snapchat:
                    text = "Snapchat";
                    break;
                case TikTok:
                    text = "Tiktok";
                    break;
                case Copy:
                    text = "Copy link";
                    break;
                case Save:
                    text = "Save";
                    break;
                default:
                    text = "unknown";
                    break;
            }
            String displayName = text;
            // text is reused here for the label key, while displayName keeps the display name.
            switch (availablePlatform) {
                case Facebook:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollFacebook_Label";
                    break;
                case SMS:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollSMS_Label";
                    break;
                case Mail:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollEmail_Label";
                    break;
                case Instagram:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollInstagram_Label";
                    break;
                case Whatsapp:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollWhatsApp_Label";
                    break;
                case Messenger:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollMessenger_Label";
                    break;
                case Telegram:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollTelegram_Label";
                    break;
                case Generic:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollMore_Label";
                    break;
                case Twitter:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollTwitter_Label";
                    break;
                case Snapchat:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollSnapchat_Label";
                    break;
                case Copy:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollCopyLink_Label";
                    break;
                case Save:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollSave_Label";
                    break;
                default:
                    text = "AuditionsViewScreen_AuditionDralaNiaRollUnknown_Label";
                    break;
            }
            // Each item is appended to the caller's list in the filtered, capped order, carrying
            // both the display name and the label key.
            shareItemsList.add(new CustomShareItemModel(availablePlatform, iconRes, displayName, text));
        }
    }

    /**
     * True for eleven platforms; SMS, Copy and any other value return false. A null platform
     * throws.
     */
    public final boolean isSupported(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return sharePlatform == SharePlatform.Facebook || sharePlatform == SharePlatform.TikTok || sharePlatform == SharePlatform.Mail || sharePlatform == SharePlatform.Instagram || sharePlatform == SharePlatform.Messenger || sharePlatform == SharePlatform.Generic || sharePlatform == SharePlatform.Twitter || sharePlatform == SharePlatform.Telegram || sharePlatform == SharePlatform.Whatsapp || sharePlatform == SharePlatform.Snapchat || sharePlatform == SharePlatform.Save;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    /**
     * A null platform throws; otherwise only Snapchat returns true.
     */
    public final boolean isSnapchat(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return sharePlatform == SharePlatform.Snapchat;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    /**
     * Returns true for every non-null platform, and a null platform throws.
     */
    public final boolean isEnabled(SharePlatform sharePlatform) {
        if (sharePlatform != null) {
            return true;
        }
        Intrinsics.checkParameterIsNotNull(null, "app");
        throw null;
    }

    /**
     * Only rejects a null list; the list is neither read nor changed.
     */
    public final void checkShareItems(ArrayList<CustomShareItemModel> shareItemsList) {
        if (shareItemsList == null) {
            Intrinsics.checkParameterIsNotNull(null, "secondaryShareItemList");
            throw null;
        }
    }

    public final boolean isWeblinkShareVariant() {
        // resolveVariant gives a pair, and only its first element, the variant number, is used.
        Integer variant = AbTestHelper.resolveVariant("weblink_share_variation_for_audition", "WeblinkShare").first;
        // A null variant counts as false; only variant 1 returns true.
        return variant != null && variant.intValue() == 1;
    }
}
