package com.draviria.joyride.garreVo.views.custom;

import android.view.View;

import com.draviria.joyride.garreVo.model.InviteUserModel;

import java.util.ArrayList;
import java.util.List;

// kind 0: skip, 1: back, 2: invite the selected friends
public final class PrivateFriendInvitePopup$ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object popup;

    public PrivateFriendInvitePopup$ClickListener(int i, Object obj) {
        this.kind = i;
        this.popup = obj;
    }

    @Override
    public final void onClick(View view) {
        // Skip and back both track with the button name chosen by showSkip; after that they differ
        // only in the listener call.
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 != 1) {
                if (i2 == 2) {
                    ArrayList<InviteUserModel> list = null;
                    List<InviteUserModel> users = ((PrivateFriendInvitePopup) this.popup).inviteUsers;
                    if (users != null) {
                        list = new ArrayList<>();
                        for (InviteUserModel inviteUserModel : users) {
                            if (inviteUserModel.getSelected()) {
                                list.add(inviteUserModel);
                            }
                        }
                    }
                    // An empty selection does nothing and keeps the popup open. A null list still
                    // logs the click, but sendInvites ignores it.
                    if (list == null || !list.isEmpty()) {
                        ((PrivateFriendInvitePopup) this.popup).trackInviteClick();
                        ((PrivateFriendInvitePopup) this.popup).sendInvites(list);
                    }
                    return;
                }
                // Any other kind throws a NullPointerException.
                throw null;
            }
            PrivateFriendInvitePopup.access$trackDismiss((PrivateFriendInvitePopup) this.popup);
            PrivateFriendInvitePopup privateFriendInvitePopup = (PrivateFriendInvitePopup) this.popup;
            PrivateFriendInvitePopup.PrivateFriendInviteListener access$getListener$p = privateFriendInvitePopup.listener;
            if (access$getListener$p != null) {
                access$getListener$p.onDismissClicked();
            }
            privateFriendInvitePopup.dismissAllowingStateLoss();
            return;
        }
        PrivateFriendInvitePopup.access$trackDismiss((PrivateFriendInvitePopup) this.popup);
        PrivateFriendInvitePopup privateFriendInvitePopup2 = (PrivateFriendInvitePopup) this.popup;
        PrivateFriendInvitePopup.PrivateFriendInviteListener access$getListener$p2 = privateFriendInvitePopup2.listener;
        if (access$getListener$p2 != null) {
            access$getListener$p2.onNextClicked();
        }
        privateFriendInvitePopup2.dismissAllowingStateLoss();
    }
}
