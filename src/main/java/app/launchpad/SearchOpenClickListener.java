/*
 * Opens launchpad search on click: it shows the search layout, hides the search icon, header,
 * wallet, leave-chat, invite and follower views, then focuses the search field and asks for the
 * soft keyboard.
 */
package app.launchpad;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.draviria.joyride.launchpad.LaunchPadActivity;

/**
 * on search open button click listener.
 */
public class SearchOpenClickListener implements View.OnClickListener {

    public final LaunchPadActivity activity;

    public SearchOpenClickListener(LaunchPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchLayout.setVisibility(View.VISIBLE);
        activity.searchIcon.setVisibility(View.GONE);
        activity.headerView.setVisibility(View.GONE);
        activity.walletView.setVisibility(View.GONE);
        // Focus is requested before showSoftInput, because the input method only opens the
        // keyboard for the view that has focus.
        activity.etLaunchPadSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.etLaunchPadSearch, InputMethodManager.SHOW_IMPLICIT);
        activity.hideLeaveChat.setVisibility(View.GONE);
        activity.inviteIcon.setVisibility(View.GONE);
        activity.newFollowerIcon.setVisibility(View.GONE);
    }
}
