/*
 * On click, logs a generic_click event with the fragment's tracking params. If the host activity
 * is an AppCompatActivity, it first offers the guest signup popup. The game selection popup opens
 * only when showSignupPopup returns false.
 */
package app.playground.challenge;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.analytics2.BiEventManager;
import app.onboarding2.GuestLoginManager;
import app.onboarding2.GuestRegistrationSource;
import app.garrevo.popup.GarreVoPopupController;

public final class GarreVoClickListener implements View.OnClickListener {
    public final LpPlaygroundFragment fragment;

    public GarreVoClickListener(LpPlaygroundFragment lpPlaygroundFragment) {
        this.fragment = lpPlaygroundFragment;
    }

    @Override
    public final void onClick(View view) {
        BiEventManager.getDefaultInstance().logEventWithParams("generic_click", this.fragment.buildTrackingParams());
        FragmentActivity activity = this.fragment.getActivity();
        // Any other activity type, or no activity at all, is treated as null. In that case only
        // the event log runs.
        if (!(activity instanceof AppCompatActivity)) {
            activity = null;
        }
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        // When showSignupPopup returns true, the selection popup is skipped. The trailing null
        // check keeps the popup from being built without an activity.
        if ((appCompatActivity == null || !GuestLoginManager.getInstance().showSignupPopup(appCompatActivity, GuestRegistrationSource.GarreVo)) && appCompatActivity != null) {
            new GarreVoPopupController(appCompatActivity, "").showGameSelectionPopup();
        }
    }
}
