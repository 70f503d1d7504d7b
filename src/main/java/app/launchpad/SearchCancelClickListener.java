/*
 * Leaves launchpad search on click. It clears and unfocuses the search field, hides the chat
 * panel, keyboard and search controls, and restores the search icon and header, plus the wallet
 * and search container when their checks pass. It then tells the session manager about the cancel,
 * resets its search and tracks a screen view.
 */
package app.launchpad;

import android.view.View;
import android.widget.RelativeLayout;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.launchpad.LaunchPadActivity;

import app.device.AppEnvironment;

/**
 * Click listener that cancels the search.
 */
public class SearchCancelClickListener implements View.OnClickListener {
    public final LaunchPadActivity activity;
    public final RelativeLayout searchContainer;

    public SearchCancelClickListener(LaunchPadActivity activity, RelativeLayout searchContainer) {
        this.activity = activity;
        this.searchContainer = searchContainer;
    }

    @Override
    public void onClick(View view) {
        activity.etLaunchPadSearch.getText().clear();
        activity.hideChatPanel(false);
        activity.hideKeyBoard();
        activity.etLaunchPadSearch.clearFocus();
        activity.searchBackButton.setVisibility(View.GONE);
        activity.searchLayout.setVisibility(View.GONE);
        activity.searchIcon.setVisibility(View.VISIBLE);
        View header = activity.headerView;
        LaunchPadActivity.updateHeader(activity);
        header.setVisibility(View.VISIBLE);
        if (AppManager.getInstance().getMediaHelper().isWalletEnabled()) {
            activity.walletView.setVisibility(View.VISIBLE);
        }
        // The search container comes back only when this AppEnvironment check passes; otherwise it
        // stays as it was.
        if (AppEnvironment.instance.isJoyrideApp()) {
            searchContainer.setVisibility(View.VISIBLE);
        }
        activity.sessionManager.onSearchCancelled();
        // While the friend count view is showing it takes the place of the invite and follower
        // icons; otherwise only the invite icon is restored and the follower icon keeps its state.
        if (activity.friendCountLpView.getVisibility() == View.VISIBLE) {
            activity.inviteIcon.setVisibility(View.GONE);
            activity.newFollowerIcon.setVisibility(View.GONE);
        } else {
            activity.inviteIcon.setVisibility(View.VISIBLE);
        }
        // onSearchCancelled runs before resetSearch, so the session manager sees the cancel before
        // its search state is cleared.
        activity.sessionManager.resetSearch();
        activity.trackScreenView();
    }
}
