/*
 * The released-button animation plays on the CTA container while the view's bound lobby action
 * runs at once, without waiting for the animation to end.
 */
package lobby.carousel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.game.lobby.view.LobbyMessageWithCTATitleView;

/**
 * Animates the CTA and hands the click to the message's lobby action.
 */
public class MessageClickListener implements View.OnClickListener {

    public final LobbyMessageWithCTATitleView messageView;

    public MessageClickListener(LobbyMessageWithCTATitleView lobbyMessageWithCTATitleView) {
        this.messageView = lobbyMessageWithCTATitleView;
    }

    @Override
    public void onClick(View v) {
        // Each click loads a new animation instance from resources.
        Animation clickAnimation = AnimationUtils.loadAnimation(messageView.getContext(), R.anim.btn_released_anim);

        messageView.ctaContainer.startAnimation(clickAnimation);
        messageView.messageListener.postActionEvent();
    }

}
