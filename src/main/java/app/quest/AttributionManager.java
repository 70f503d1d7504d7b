/*
 * Keeps install attribution values (network, campaign, creative, ad group and web link data) in
 * PreferenceStore under fixed keys. It fills them either from a Branch session object or from
 * direct setter calls. processBranchData writes only on a first session with a non-empty
 * utmSource, so later sessions do not overwrite earlier attribution. The getters read the same
 * keys back, and isMotiveUser combines the stored network with a remote app parameter. One shared
 * instance comes from getInstance, and its only state is the firstSession flag.
 */
package app.quest;

import android.text.TextUtils;

import com.draviria.joyride.models.AppParamModel;

import io.branch.indexing.BranchUniversalObject;

import app.share.viral.ViralInviteFactory;
import app.support.PreferenceStore;

import org.json.JSONObject;

/**
 * Attribution Manager to fetch info about user's attribution info.
 * Responsible for setting relevant values in {@link PreferenceStore}
 */
public class AttributionManager {
    /**
     * volatile so the double-checked lock in getInstance cannot hand another thread a partly built
     * instance.
     */
    public static volatile AttributionManager instance = null;

    /**
     * Starts true and changes only when a Branch payload carries +is_first_session, so a payload
     * without that key keeps the last value seen.
     */
    public boolean firstSession = true;

    public static AttributionManager getInstance() {

        // The unlocked first check skips locking once the instance exists; the second check inside
        // the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    public void processBranchData(BranchUniversalObject universalObject) {
        JSONObject sessionParams = universalObject.convertToJson();
        // A JSON type mismatch in any getter ends processing and is swallowed; values already
        // written before the failure stay stored.
        try {
            if (sessionParams.has("+is_first_session")) {
                firstSession = sessionParams.getBoolean("+is_first_session");
            }
            String network = null;

            if (sessionParams.has("utmSource")) {
                network = sessionParams.getString("utmSource");
            }
            // Example: utmSource "facebook" on a first session stores the network plus whichever
            // of campaign, content and medium are present; an empty source, or any later session,
            // stores nothing.
            if (firstSession && !TextUtils.isEmpty(network)) {
                PreferenceStore.putStringWithExpiry("attrNetwork", network, -1L);
                if (sessionParams.has("utmCampaign")) {
                    String campaign = sessionParams.getString("utmCampaign");
                    PreferenceStore.putStringWithExpiry("attrCampaign", campaign, -1L);
                }
                if (sessionParams.has("utmContent")) {
                    String creative = sessionParams.getString("utmContent");
                    PreferenceStore.putStringWithExpiry("attrCreative", creative, -1L);
                }
                // Medium goes through setAdgroup instead of being stored directly, so the invite
                // check runs as well.
                if (sessionParams.has("utmMedium")) {
                    String adgroup = sessionParams.getString("utmMedium");
                    setAdgroup(adgroup);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setCampaign(String campaign) {
        PreferenceStore.putStringWithExpiry("attrCampaign", campaign, -1L);
    }

    public void setCreative(String creativeID) {
        PreferenceStore.putStringWithExpiry("attrCreative", creativeID, -1L);
    }

    public void setNetwork(String network) {
        PreferenceStore.putStringWithExpiry("attrNetwork", network, -1L);
    }

    public String getNetwork() {
        return PreferenceStore.getString("attrNetwork", (String) null);
    }

    public String getWebLinkData() {
        // Defaults to an empty string, unlike the other getters, which return null when unset.
        return PreferenceStore.getString("kiwiWebLinkData", "");
    }

    public boolean hasNetwork() {
        String provider = PreferenceStore.getString("attrNetwork", (String) null);
        return !TextUtils.isEmpty(provider);
    }

    public String getAdgroup() {
        return PreferenceStore.getString("attrAdgroup", (String) null);
    }

    public String getCampaign() {
        return PreferenceStore.getString("attrCampaign", (String) null);
    }

    public String getCreative() {
        return PreferenceStore.getString("attrCreative", (String) null);
    }

    public void setWebLinkData(String data) {
        // Empty or null data is ignored, so any previously stored link data is kept.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        PreferenceStore.putStringWithExpiry("kiwiWebLinkData", data, -1L);
    }

    public void setAdgroup(String adGroup) {
        PreferenceStore.putStringWithExpiry("attrAdgroup", adGroup, -1L);
        // The created invite only decides whether tracking runs; the object itself is not kept.
        if (ViralInviteFactory.createViralInvite() != null) {
            ViralInviteFactory.trackInviteCheck();
        }
    }

    public boolean isMotiveUser() {
        String source = getNetwork();
        boolean motiveNetwork = false;
        if (!TextUtils.isEmpty(source)) {
            // Case-insensitive substring match after trimming, e.g. " Motive_Ads" matches; the
            // remote flag must also be enabled for a true result.
            motiveNetwork = source.toLowerCase().trim().contains("motive");
        }
        return motiveNetwork && AppParamModel.getInstance().isMotiveBffEnabled();
    }
}
