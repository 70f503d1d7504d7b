/*
 * Switches the launchpad top bar between search mode and normal mode as the search field gains or
 * loses focus. Gaining focus hides the search container, header, wallet, leave-chat, invite,
 * follower and friend count views, shows the search controls, and tells the session manager that a
 * search started. Losing focus reverses this: it restores the header through updateHeader, brings
 * back the wallet and search container only when their checks pass, and chooses between the friend
 * count view and the invite icon using the controller's unseen message count.
 */
package app.launchpad;

import android.view.View;
import android.widget.RelativeLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.device.AppEnvironment;

/**
 * Focus change listener for search text edit.
 */
public class SearchFocusChangeListener implements View.OnFocusChangeListener {

    public final LaunchPadActivity activity;
    public final RelativeLayout searchContainer;

    public SearchFocusChangeListener(LaunchPadActivity activity, RelativeLayout searchContainer) {
        this.activity = activity;
        this.searchContainer = searchContainer;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            searchContainer.setVisibility(View.GONE);
            activity.searchBackButton.setVisibility(View.VISIBLE);
            activity.searchButton.setVisibility(View.VISIBLE);
            activity.searchLayout.setVisibility(View.VISIBLE);
            activity.searchIcon.setVisibility(View.GONE);
            activity.headerView.setVisibility(View.GONE);
            activity.walletView.setVisibility(View.GONE);
            activity.hideLeaveChat.setVisibility(View.GONE);
            activity.inviteIcon.setVisibility(View.GONE);
            activity.newFollowerIcon.setVisibility(View.GONE);
            activity.sessionManager.onSearchStarted();
            activity.friendCountLpView.setVisibility(View.GONE);
        } else {
            activity.searchBackButton.setVisibility(View.GONE);
            // The cancel search button is only hidden here; the focus-gain branch does not change
            // it.
            activity.cancelSearchButton.setVisibility(View.GONE);
            activity.searchButton.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.GONE);
            activity.searchIcon.setVisibility(View.VISIBLE);
            View header = activity.headerView;
            LaunchPadActivity.updateHeader(activity);
            header.setVisibility(View.VISIBLE);
            if (AppManager.getInstance().getMediaHelper().isWalletEnabled()) {
                activity.walletView.setVisibility(View.VISIBLE);
            }
            // The search container comes back only when this AppEnvironment check passes, so
            // otherwise it stays hidden after search.
            if (AppEnvironment.instance.isJoyrideApp()) {
                searchContainer.setVisibility(View.VISIBLE);
            }
            activity.hideLeaveChat.setVisibility(View.VISIBLE);
            // Once there are unseen messages (above 0), the friend count replaces the invite
            // and follower icons. Before that only the invite icon shows, and the follower icon
            // keeps its current state.
            if(activity.launchpadController.unseenMessageCount > 0) {
                activity.inviteIcon.setVisibility(View.GONE);
                activity.newFollowerIcon.setVisibility(View.GONE);
                activity.friendCountLpView.setVisibility(View.VISIBLE);
            } else {
                activity.inviteIcon.setVisibility(View.VISIBLE);
                activity.friendCountLpView.setVisibility(View.GONE);
            }
        }
    }
}
