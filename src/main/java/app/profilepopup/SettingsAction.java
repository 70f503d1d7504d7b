/*
 * Handles the settings button of the user's own profile popup. It dismisses the popup, then shows
 * a SettingsFragment dialog under the tag Settings, using a new transaction on the activity's
 * fragment manager. If the activity is gone or has no fragment manager, the popup still closes but
 * nothing is shown.
 */
package app.profilepopup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.language.select.SettingsFragment;

public final class SettingsAction implements JRAction {
    public final SelfProfilePopup popup;

    public SettingsAction(SelfProfilePopup selfProfilePopup) {
        this.popup = selfProfilePopup;
    }

    @Override
    public final void apply() {
        // Dismisses first, before the activity check; getDialog throws if show never ran.
        SelfProfilePopup.getDialog(this.popup).dismissIfShowing();
        DialogFragment selectLanguageFragment = new SettingsFragment();
        FragmentManager supportFragmentManager;
        FragmentTransaction fragmentTransaction = null;
        AppCompatActivity appCompatActivity = this.popup.activityRef.get();
        if (!(appCompatActivity == null || (supportFragmentManager = appCompatActivity.getSupportFragmentManager()) == null)) {
            fragmentTransaction = supportFragmentManager.beginTransaction();
        }
        if (fragmentTransaction != null) {
            selectLanguageFragment.show(fragmentTransaction, "Settings");
        }
    }
}
