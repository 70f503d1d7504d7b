package app.gardalix.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.AcceptDeclineButtonsView;

/**
 * When the accept button has grown to its accepted width, gives it the accepted look (green icon,
 * gray stroke), as setState(true, ...) does.
 */
public class ButtonAnimatorEndListener extends AnimatorListenerAdapter {

    public final AcceptDeclineButtonsView buttonsView;

    public ButtonAnimatorEndListener(AcceptDeclineButtonsView buttonsView) {
        this.buttonsView = buttonsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        buttonsView.accepted = true;
        buttonsView.acceptButton.setImageResource(R.drawable.accept_green);
        buttonsView.acceptButton.setBackgroundResource(R.drawable.button_gray_stroke);
        buttonsView.findViewById(R.id.accept_word).setVisibility(android.view.View.GONE);
    }
}
