/*
 * Callbacks a launchpad cell uses to report taps with user group, action and extras, to ask for a
 * table refresh and to check whether the launchpad is visible.
 */
package com.draviria.joyride.launchpad;

import android.view.View;

import com.draviria.joyride.models.user.UserGroup;

import java.util.Map;

import app.launchpad2.LaunchPadAction;

public interface LaunchpadCellDelegate {
    void onClick( View view, UserGroup userGroup, LaunchPadAction launchPadAction, Map extras);
    void onViewMoreCommunityUser();
    void onViewMoreContactsClicked();
    void refreshTable();
    void updateOneSideContactUser(String userId);
    boolean isLaunchpadVisible();
}
