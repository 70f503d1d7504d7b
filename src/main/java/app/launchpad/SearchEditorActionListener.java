/*
 * Handles editor actions on the launchpad search field. Search, go, send, next and none all
 * refresh top menu access. Done triggers the search button only when the typed text is longer than
 * the configured minimum, then hides the keyboard.
 */
package app.launchpad;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.models.AppParamModel;

/**
 * TextView editor Action listener.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final LaunchPadActivity activity;

    public SearchEditorActionListener(LaunchPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_NONE) {
            LaunchPadActivity.refreshTopMenuAccess(activity);
        }
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final int minLimit = AppParamModel.getInstance().getMinLimitForSearchText();
            // The comparison is strict: with a minimum of 2, "ab" does not search but "abc" does.
            if (activity.etLaunchPadSearch.getText().toString().length() > minLimit) {
                activity.searchButton.performClick();
            }
            activity.hideKeyBoard();
        }
        // Returning false leaves the action unconsumed, so the field's default handling still
        // runs.
        return false;
    }
}
