/*
 * Receives Branch deep-link data, keeps it as string parameters, and forwards attribution and
 * analytics once the app is ready. initBranch starts a Branch session whose callback hands link
 * data to onDeepLink. onDeepLink feeds AttributionManager, stores parameters through
 * handleLinkData, and routes the link when a user model exists. fullParams and referringLink are
 * held as pending output until markSessionStarted has run and a device id is known; flushPending
 * then sends each once and nulls it. params stays available to the getters until the clear methods
 * remove keys.
 */
package app.referral;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.draviria.joyride.AppManager;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Map;

import app.analytics2.BiEventManager;
import app.battle.analytics.JoyrideUtils;
import app.launchpad.LaunchPadModel;
import app.quest.AttributionManager;
import app.quest.UserManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.support.Logger;

import org.json.JSONException;
import org.json.JSONObject;


public class BranchManager {

    public Map<String, String> fullParams;
    public Map<String, String> params;
    public String referringLink;

    /**
     * Double-checked locking; volatile makes other threads see a fully built instance.
     */
    public static volatile BranchManager instance;

    public static BranchManager getInstance() {
        if (instance == null) {
            synchronized (BranchManager.class) {
                if (instance == null) {
                    instance = new BranchManager();
                }
            }
        }
        return instance;
    }

    public void handleLinkData(BranchUniversalObject buo) {
        if (null == buo) return;
        synchronized (this) {
            // Entries from the JSON string under $custom_fields are merged into this same map, so
            // nested fields become top-level keys.
            fullParams = buo.getContentMetadata().getCustomMetadata();
            if (fullParams.containsKey("$custom_fields")) {
                String customFields = fullParams.get("$custom_fields");
                fullParams.putAll(AppUtils.jsonToStringMap(customFields));
            }
            if (null != fullParams) {
                referringLink = fullParams.get("~referring_link");
            }

            // This is a separate copy, so when flushPending nulls fullParams the getters still
            // have their data. pt is also copied as utmMedium.
            params = new ArrayMap<>();
            if (null != fullParams) {
                params.putAll(fullParams);
                String pt = fullParams.get("pt");
                if (!TextUtils.isEmpty(pt)) {
                    params.put("utmMedium", pt);
                }
            }
            if (null != params) {
                String parsedWeblinkData = params.get("kiwiWebLinkData");
                AttributionManager.getInstance().setWebLinkData(parsedWeblinkData);
            }
        }
        // If the session has already started, the link data is sent at once; otherwise it waits
        // for markSessionStarted.
        flushPending();
    }

    public String getSessionId() {
        return getParam("sId");
    }

    public String getFirstName() {
        return getParam("fName");
    }

    public String getUserId() {
        return getParam("uId");
    }

    public Long getEid() {
        return AppUtils.parseLongOrDefault(getParam("eId"));
    }


    public boolean sessionStarted;

    public final void flushPending() {
        synchronized (this) {

            if (!sessionStarted) {
                return;
            }

            // pending data is only sent once a device id is available
            final long deviceId = DeviceInfo.getDeviceId();
            if (deviceId <= 0) {
                return;
            }

            // Each pending value is sent once and then cleared, so repeated flushes do not resend
            // it.
            if (null != fullParams) {
                JoyrideUtils.updateDeviceUtm(deviceId, fullParams);
                JoyrideUtils.trackDeepLink(fullParams);
                fullParams = null;
            }

            if (!TextUtils.isEmpty(referringLink)) {
                BiEventManager.getDefaultInstance().logAppReturned(referringLink);
                referringLink = null;
            }
        }
    }

    /**
     * Whichever of this call and handleLinkData comes last triggers the send, provided a device id
     * exists by then.
     */
    public void markSessionStarted() {
        sessionStarted = true;
        flushPending();
    }

    public void clearReferralId(boolean clearRefid) {
        if (clearRefid && null != params) {
            params.remove("rId");
        }
    }

    public final void onDeepLink(BranchUniversalObject buo) throws JSONException {
        // Attribution sees the raw object first, then the parameters are stored so the launch-pad
        // routing below can read them.
        AttributionManager.getInstance().processBranchData(buo);
        handleLinkData(buo);
        if (UserManager.getInstance().hasUserModel()) {
            AppManager.getInstance().handleDeepLink(LaunchPadModel.getInstance(), false);
        }
    }

    /**
     * Returns null when no link has been handled yet or when the key is absent.
     */
    public final String getParam(String key) {
        if (null == params) return null;
        return params.containsKey(key) ? params.get(key) : null;
    }

    /**
     * Removes only fName and sId, leaving uId, eId and rId. Does nothing when the flag is false.
     */
    public void clearNameIds(boolean clearRefId) {
        if (!clearRefId) {
            return;
        }
        if (null == params || params.isEmpty()) {
            return;
        }
        params.remove("fName");
        params.remove("sId");
    }

    public void initBranch() {
        Branch.InitSessionBuilder sessionBuilder = Branch.sessionBuilder((Activity) null);
        sessionBuilder.callback = new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(@Nullable JSONObject referringParams, @Nullable BranchError error) {
                // An init error ends the callback without processing any link data.
                if (null != error) {
                    String errorText = " error:" + error;
                    return;
                }
                if (null != referringParams) {
                    // Rebuilds the object from the referring JSON and runs the deep-link path.
                    // JSON failures are logged, not rethrown.
                    BranchUniversalObject buo = BranchUniversalObject.createInstance(referringParams);
                    String buoId = buo.getCanonicalIdentifier();
                    String msgStr = "object:" + buoId + ", -------params:" + buo;

                    try {
                        onDeepLink(buo);
                    } catch (JSONException e) {
                        Logger.logException(e);
                    }
                }
            }
        };

        sessionBuilder.init();
    }

}
