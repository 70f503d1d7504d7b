package com.draviria.joyride.garreVo.views.custom;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

// Consumes the back key release so the back button does not close the popup
public final class PrivateFriendInvitePopup$BackKeyListener implements DialogInterface.OnKeyListener {
    public static final PrivateFriendInvitePopup$BackKeyListener INSTANCE = new PrivateFriendInvitePopup$BackKeyListener();

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        Intrinsics.checkExpressionValueIsNotNull((Object) keyEvent, "event");
        // 1 is KeyEvent.ACTION_UP and 4 is KEYCODE_BACK; the press and every other key pass
        // through.
        return keyEvent.getAction() == 1 && i == 4;
    }
}
