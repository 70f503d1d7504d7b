package app.social.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draviria.joyride.game.gameshow.custom.socialMenu.ShowUserInterface;

/**
 * The state of a social menu row. SocialMenuAdapter.handleAction and SocialMenuActionListener
 * switch on the ordinals, so the order of the constants is fixed: 1 add, 2 join, 3 leave,
 * 5 ghost, 6 cell tap, 8 say hi, 9 to 14 the go-live and permission cards.
 */
public enum SocialMenuState {
    NO_SELFIE(null),
    ADD("Add"),
    JOIN("Join"),
    CAN_LEAVE("Leave"),
    CANNOT_LEAVE(null),
    CAN_BECOME_GHOST(null),
    CONNECTED(null),
    FULL("Full"),
    SAY_HI("Say Hi"),
    GO_LIVE(null),
    ENABLE_CONTACT(null),
    ENABLE_CAMERA(null),
    ENABLE_MIC(null),
    ENABLE_CAMERA_MIC(null),
    ENABLE_CAMERA_ADMIN(null);

    public final String buttonText;

    SocialMenuState(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Shows the row's action text, or hides the view for states without an action. A full group
     * can't be tapped.
     */
    public void setStateView(TextView stateView, Context context, ShowUserInterface user) {
        if (buttonText == null) {
            stateView.setVisibility(View.GONE);
            return;
        }
        stateView.setVisibility(View.VISIBLE);
        stateView.setText(buttonText);
        stateView.setEnabled(this != FULL);
    }
}
