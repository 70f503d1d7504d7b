/*
 * Carries a referral request's code, source and timestamp into the popup shown once the server
 * answers. Both outcomes reset owner.dismissed to false and clear fName and sId from the Branch
 * parameters.
 */
package app.referral;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

public class ReferralResponseListener implements IResponseListener {
    public final MagicLinkPopup owner;
    public final String referralCode;
    public final String source;
    public final Long timestamp;

    public ReferralResponseListener(MagicLinkPopup owner, String referralCode, String source, Long timestamp) {
        this.owner = owner;
        this.referralCode = referralCode;
        this.source = source;
        this.timestamp = timestamp;
    }

    @Override
    public void failure(Throwable throwable, String errorString) {
        // On failure, only the name ids are cleared from the link params.
        this.owner.dismissed = false;
        BranchManager.getInstance().clearNameIds(true);
    }

    @Override
    public void success(Object response) {
        // The response must be a Map, and status, title and message are read as Strings. A missing
        // title or message falls back to the per-status defaults.
        Map value = (Map)response;
        String status = (String)value.get("status");
        String customTitle = (String)value.get("title");
        String customMessage = (String)value.get("message");
        // The popup is queued before the flag reset and the clearing, and it appears about 1100 ms
        // later.
        this.owner.showPopup(status, customTitle, customMessage, this.referralCode, this.source, this.timestamp);

        this.owner.dismissed = false;
        BranchManager.getInstance().clearNameIds(true);
    }
}
