/*
 * Lazily created singleton that builds the invite pieces once and wires them together. The message
 * builder is shared with the controller, and the eligibility gate is shared with the launchpad
 * listener. The trigger-based invite methods ask the gate before calling
 * InviteController.sendInvite. The list-based invite and inviteContact go straight to
 * sendInviteMessage without the gate.
 */
package app.invite;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.facebook.share.widget.AppInviteDialog;
import app.contacts.ContactSyncManager;
import app.contacts.ContactsUploader;
import com.draviria.joyride.invite.InviteTrigger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteManager {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built manager.
     */
    public static volatile InviteManager instance;
    public LaunchpadInviteListener launchpad;
    public InviteEligibility inviteGate;
    public InviteController controller;
    public InviteMessageBuilder textBuilder;
    // Uploads the device contacts in batches; AppManager runs it at the start of each new session.
    public ContactsUploader syncer;
    public ViralInviteReporter remoteControl;

    public static InviteManager getInstance(){
        if (instance == null) {
            synchronized (InviteManager.class) {
                if (instance == null) {
                    instance = new InviteManager();
                }
            }
        }
        return instance;
    }

    public InviteManager() {
        textBuilder = new InviteMessageBuilder();
        inviteGate = new InviteEligibility();
        launchpad = new LaunchpadInviteListener(inviteGate);
        controller = new InviteController(textBuilder);
        // Taken from ContactSyncManager rather than created here, so both refer to the same
        // uploader.
        syncer = ContactSyncManager.getInstance().contactsUploader;
        remoteControl = new ViralInviteReporter();
    }

    private Map<String, String> _buildInviteExtrasIfNeeded(Map params) {
        // Null params become a new empty map, so the controller and popup always get a map to read
        // and copy.
        return params != null ? params : (Map)(new HashMap());
    }

    /**
     * Returns the shortened invite link, not the message text.
     */
    public String getInviteText(InviteTrigger trigger, Map params) {
        return this.textBuilder.getShortenedInviteLink(trigger, params);
    }

    public String getInviteMessage(InviteTrigger trigger, Map params) {
        return this.textBuilder.buildInviteMessage(trigger, params);
    }

    public InviteMessageBuilder getTextBuilder() {
        return this.textBuilder;
    }

    public void updateShareState(int state) {
        this.controller.shareController.trackInvite(state);
    }

    /**
     * isManual becomes sendInvite's forceShow, which decides for permission-flow triggers whether
     * the contacts permission is checked.
     */
    public void invite(InviteTrigger trigger, Map params, Map extraParams, boolean isManual) {
        Map paramsMap = _buildInviteExtrasIfNeeded(params);
        if (inviteGate.shouldShowInvitePrompt(trigger)) {
            this.controller.sendInvite(trigger, paramsMap, extraParams, isManual,null);
        }
    }

    /**
     * Always checks the contacts permission on permission-flow triggers and passes activity as the
     * Facebook app invite delegate.
     */
    public <FBAppInviteDelegate extends Activity & FacebookCallback<AppInviteDialog.Result>> void inviteWithActivity(InviteTrigger trigger, Map params, Map extraParams, FBAppInviteDelegate activity) {
        Map paramsMap = _buildInviteExtrasIfNeeded(params);
        if (inviteGate.shouldShowInvitePrompt(trigger)) {
            this.controller.sendInvite(trigger, paramsMap, extraParams, true, activity);
        }
    }

    public void invite(List list, String defaultStr, InviteTrigger trigger, Map map) {
        // Skips the eligibility gate; defaultStr fills the last parameter.
        this.controller.sendInviteMessage(list, trigger, map, null,defaultStr);
    }

    public void inviteContact(InviteContact contact, InviteTrigger trigger, Map params) {
        // A null contact or an empty phone number sends nothing.
        if (contact == null || TextUtils.isEmpty(contact.phoneNumber)) {
            return;
        }
        invite(Arrays.asList(contact), "default", trigger, params);
    }


}
