package app.gardalix.state;

import com.draviria.joyride.R;
import com.draviria.joyride.views.ActionButtonView;

/**
 * Button state of a contact not on the app (ContactFriend).
 */
public enum NotJoyrideState {
    TO_INVITE("Invite", "\ud83d\udc8c", R.drawable.button_green, true),
    PENDING("Sent", "\u270c\ufe0f", R.drawable.button_gray_stroke, false);

    public final String text;
    public final String emoji;
    public final int background;
    /** True when a tap turns the button into its gray "Sent" look. */
    public final boolean markSentOnClick;

    NotJoyrideState(String text, String emoji, int background, boolean markSentOnClick) {
        this.text = text;
        this.emoji = emoji;
        this.background = background;
        this.markSentOnClick = markSentOnClick;
    }

    public void drawButton(ActionButtonView button) {
        button.draw(text, emoji, background, markSentOnClick);
    }
}
