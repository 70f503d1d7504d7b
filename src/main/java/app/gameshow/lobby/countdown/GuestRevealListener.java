/*
 * Finishes the guest reveal when an animation ends. It fills the name view, shows the theme icon
 * and makes the first view visible. Then it grows the second view to the avatar height and stores
 * that height animator as the lobby view's transitionAnimator.
 */
package app.gameshow.lobby.countdown;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draviria.joyride.utils.JoyrideAnimationUtils;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.GameShowTheme;
import app.support.AppUtils;

public class GuestRevealListener implements JoyrideAnimationUtils.AnimationListener {

    public final CountdownLobbyView host;
    public final int avatarSize;
    public final TextView nameView;
    public final ImageView imageView;
    public final GameShowTheme info;
    public final View firstView, secondView;

    public GuestRevealListener(CountdownLobbyView countdownLobbyView, TextView textView, ImageView imageView, GameShowTheme showInfo, View firstView, View secondView, int avatarSize) {
        this.host = countdownLobbyView;
        this.nameView = textView;
        this.imageView = imageView;
        this.info = showInfo;
        this.firstView = firstView;
        this.secondView = secondView;
        this.avatarSize = avatarSize;
    }

    @Override
    public void onAnimationEnd() {
        // The name comes from the show info's guestDisplayName parameter, with Guest as the
        // fallback.
        this.nameView.setText(this.host.gameScreen.resetQuestionFlowView().getGameShowInfo().getParamValue("guestDisplayName", "Guest"));
        this.imageView.setVisibility(View.VISIBLE);
        // With no theme, or an iconResId of -1, the image view keeps whatever image it already
        // has.
        if (this.info != null && this.info.iconResId != -1) {
            this.imageView.setImageResource(this.info.iconResId);
        }
        this.firstView.setVisibility(View.VISIBLE);
        // avatarSize is in dp and is converted to pixels for the target height. The duration
        // argument is 500, and the end listener does nothing.
        this.host.transitionAnimator = JoyrideUtils.animateHeight(this.secondView, AppUtils.dpToPx((float) this.avatarSize, this.secondView.getResources()), 500, new JoyrideAnimationUtils.AnimationListener() {
            @Override
            public void onAnimationEnd() {

            }
        });
    }
}
