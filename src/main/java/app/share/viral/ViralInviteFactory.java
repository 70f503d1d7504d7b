package app.share.viral;

import android.text.TextUtils;

import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.social.viralInvite.UserViralInvite;

import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.contacts.ContactSyncManager;
import app.quest.AttributionManager;
import app.quest.UserManager;
import app.share.SharePlatform;

public class ViralInviteFactory {

    /**
     * Returns null when no user is loaded or the id is -1. Otherwise fills a fresh invite from the
     * current user, installed apps, contact count and attribution data.
     */
    public static UserViralInvite createViralInvite() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null || userModel.getUserId() == -1L) {
            return null;
        }


        UserViralInvite userViralInvite = new UserViralInvite();

        userViralInvite.userId = userModel.getUserId();

        userViralInvite.isTwitterAvailable = JoyrideUtils.isPackageInstalled(SharePlatform.Twitter.getValue(), true);
        userViralInvite.isLinkedInAvailable = JoyrideUtils.isPackageInstalled(SharePlatform.LinkedIn.getValue(), true);
        userViralInvite.totalContacts = ContactSyncManager.getLastFetchedCount();

        userViralInvite.profileContent = AttributionManager.getInstance().getAdgroup();
        userViralInvite.network = AttributionManager.getInstance().getNetwork();
        userViralInvite.creative = AttributionManager.getInstance().getCreative();
        userViralInvite.campaign = AttributionManager.getInstance().getCampaign();

        // Read as comma-separated "key#package" entries.
        String packageNames = AppParamModel.getInstance().getFireStarterInAppToCheckDetails();

        Map<String, Boolean> appAvailableMap = new HashMap<>();
        // A null or empty string leaves the map empty, never null.
        if(!TextUtils.isEmpty(packageNames)){
            String[] packageNamesArr = packageNames.split(",");
            for(int i=0;i<packageNamesArr.length;i++){
                // Entries without '#' are skipped, extra '#' parts are ignored, and a repeated key
                // keeps the last entry's result. Example: "a#p.one,b" gives {a: whether p.one is
                // installed}.
                String[] packageAppMap = packageNamesArr[i].split("#");
                if (packageAppMap.length > 1) {
                    appAvailableMap.put(packageAppMap[0], JoyrideUtils.isPackageInstalled(packageAppMap[1], true));
                }
            }
        }

        userViralInvite.appAvailableMap = appAvailableMap;

        return userViralInvite;
    }

    /**
     * Uploads contacts only when attribution has a network. Returns false on both paths.
     */
    public static boolean trackInviteCheck() {
        if (!AttributionManager.getInstance().hasNetwork()) {
            return false;
        }

        ContactSyncManager contactSyncManager = ContactSyncManager.getInstance();
        contactSyncManager.contactsUploader.upload();
        return false;
    }

}
