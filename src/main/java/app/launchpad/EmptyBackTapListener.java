/*
 * Handles a back tap on the launchpad search field by doing nothing, leaving both the field and
 * the activity untouched.
 */
package app.launchpad;

import com.draviria.joyride.launchpad.LaunchPadActivity;
import com.draviria.joyride.launchpad.LpSearchEditText;

/**
 * Back tap listener that does nothing.
 */
public class EmptyBackTapListener implements LpSearchEditText.OnBackTapListener {

    public EmptyBackTapListener(LaunchPadActivity activity) {
    }

    @Override
    public void onBackTap() {
    }
}
