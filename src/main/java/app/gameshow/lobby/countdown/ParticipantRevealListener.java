/*
 * Finishes a participant reveal when an animation ends. The name view gets the first one or two
 * participant names and the first view becomes visible. The second view grows to the avatar
 * height, and the theme icon is shown. The height animator replaces the lobby view's
 * transitionAnimator.
 */
package app.gameshow.lobby.countdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.joyride.models.gameshow.common.Participant;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.GameShowTheme;
import app.support.AppUtils;

public class ParticipantRevealListener implements JoyrideAnimationUtils.AnimationListener {

    public final CountdownLobbyView host;
    public final int avatarSize;
    public final TextView nameView;
    public final View firstView, secondView;
    public final ImageView imageView;
    public final GameShowTheme info;

    public ParticipantRevealListener(CountdownLobbyView countdownLobbyView, TextView textView, View firstView, View secondView, int avatarSize, ImageView imageView, GameShowTheme showInfo) {
        this.host = countdownLobbyView;
        this.nameView = textView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.avatarSize = avatarSize;
        this.imageView = imageView;
        this.info = showInfo;
    }

    @Override
    public void onAnimationEnd() {
        // Participants come from the game state object reached through resetQuestionFlowView on
        // the game screen.
        List<Participant> participants = this.host.gameScreen.resetQuestionFlowView().getGameStateObject().gameShowInfo.getParticipants();
        // A null or empty list leaves the name view as it is, but the views below are still
        // revealed.
        if (participants != null && participants.size() > 0) {
            String participants_name = participants.get(0).getName();
            // Only the first two names are used: for Ann, Bob and Cy the text is Ann & Bob.
            if (participants.size() > 1) {
                participants_name += " & " + participants.get(1).getName();
            }
            this.nameView.setText(participants_name);
        }
        this.firstView.setVisibility(View.VISIBLE);
        // The avatar size in dp becomes the target height in pixels, with duration argument 500
        // and an empty end listener.
        this.host.transitionAnimator = JoyrideUtils.animateHeight(this.secondView, AppUtils.dpToPx((float) this.avatarSize, this.secondView.getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {

            }
        });
        this.imageView.setVisibility(View.VISIBLE);
        // With no theme, or an iconResId of -1, the image view keeps its current image.
        if (this.info != null && this.info.iconResId != -1) {
            this.imageView.setImageResource(this.info.iconResId);
        }
    }
}
