/*
 * Carries the BI value, extra params and message builder for one invite share, and receives the
 * share result.
 */
package app.invite;

import com.draviria.joyride.social.share.SharingResultListener;
import com.draviria.joyride.views.BaseViewController;

import java.util.Map;

import app.share.ShareResult;
import app.share.content.BaseShareContent;

/* 
    Generic sharing entity for invites
 */
public class InviteShareRequest implements SharingResultListener {
    /**
     * Set from the trigger's BI value and passed to each BiEventManager.logInvite call for this
     * share.
     */
    public String biValue;
    /**
     * Copy of the caller's params plus invite_message, invite_url and view_name.
     */
    public Map extraParams;
    public InviteMessageBuilder textProvider;

    public InviteShareRequest(InviteMessageBuilder builder) {
        this.textProvider = builder;
    }

    @Override
    public void didFinishShareActionForEntity(BaseShareContent share, ShareResult result, BaseViewController view, String placeholderTag, Map<String, String> extras) {
        boolean success = result == ShareResult.SUCCESS;
    }


}
