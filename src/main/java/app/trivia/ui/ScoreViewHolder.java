/*
 * Holds the score badge and player-name views of one participant cell and runs their animations.
 * The constructor finds every view in the given layout, sets the name and hides the sun-rays
 * animation. showScoreViews and hideScoreViews switch visibility. playStarAnimation bounces the
 * score label and loops a sun-rays animation behind it. hidePlayerName is fixed at construction
 * and stops showScoreViews from revealing the name row. postCoordinateEvent broadcasts a confetti
 * notification on the default event bus.
 */
package app.trivia.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adjust.request.Notification;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ScoreViewHolder {
    public TextView playerNameLabel, scoreLabel;
    public LottieAnimationView sunRays;
    public ImageView starIcon;
    public RelativeLayout scoreLayout;
    public RelativeLayout playerNameLayout;
    public boolean hidePlayerName;

    public ScoreViewHolder(View view, String playerName, boolean hidePlayerName) {
        // Score view
        scoreLayout = (RelativeLayout) view.findViewById(R.id.rlScoreView);
        starIcon = (ImageView) view.findViewById(R.id.ivScoreStar);
        scoreLabel = (TextView) view.findViewById(R.id.tvScoreLabel);
        sunRays = (LottieAnimationView) view.findViewById(R.id.laSunRays);
        // The rays stay hidden until playStarAnimation reveals them.
        sunRays.setVisibility(View.INVISIBLE);

        // User name view
        playerNameLayout = (RelativeLayout) view.findViewById(R.id.rlPlayerNameView);
        playerNameLabel = (TextView) view.findViewById(R.id.tvPlayerName);
        playerNameLabel.setText(playerName);
        this.hidePlayerName = hidePlayerName;
    }

    // isWinner selects StarAnimationTwo, otherwise StarAnimationOne; hideScoreLayout hides the score and name views when done
    public void playStarAnimation(final boolean isWinner, final boolean hideScoreLayout) {
        final Context context = scoreLayout.getContext();
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        final OvershootInterpolator interpolator = new OvershootInterpolator(1.2f);
        animation.setInterpolator(interpolator);
        scoreLabel.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The star is hidden for the length of the bounce, so the score label stands alone
                // while it moves.
                starIcon.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the bounce ends the rays are hidden again, even though they were set to
                // loop, and the star comes back. With hideScoreLayout, the score and name rows are
                // removed as well.
                sunRays.setVisibility(View.INVISIBLE);
                starIcon.setVisibility(View.VISIBLE);
                if (hideScoreLayout) {
                    scoreLayout.setVisibility(View.GONE);
                    playerNameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Both branches reveal the rays and loop them with images from the "images" asset folder;
        // only the animation file differs.
        if (isWinner) {
            sunRays.setImageAssetsFolder("images");
            sunRays.setVisibility(View.VISIBLE);
            sunRays.setAnimation("StarAnimationTwo.json");
            sunRays.loop(true);
            sunRays.playAnimation();
        } else {
            sunRays.setVisibility(View.VISIBLE);
            sunRays.setImageAssetsFolder("images");
            sunRays.setAnimation("StarAnimationOne.json");
            sunRays.loop(true);
            sunRays.playAnimation();
        }
    }

    public void postCoordinateEvent() {
        Map value = new HashMap<>();
        // Both coordinates share the one value 1.0f, stored under the X and Y keys of the payload
        // map.
        Float coordinate = 1.0f;
        value.put("KEY_COORDINATE_X", coordinate);
        value.put("KEY_COORDINATE_Y", coordinate);

        Notification.ConfettiShown payload = new Notification.ConfettiShown(value);
        // Goes to whatever subscribers are registered on the default bus; the caller gets nothing
        // back.
        EventBus.getDefault().post(payload);
    }

    /**
     * Should be called from main thread
     */
    public void showScoreViews() {
        scoreLayout.setVisibility(View.VISIBLE);
        if (!hidePlayerName) {
            playerNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Should be called from main thread
     */
    public void hideScoreViews() {
        // Any bounce on the layout or label is stopped first. The star is made visible again
        // because onAnimationStart hides it.
        scoreLayout.clearAnimation();
        scoreLabel.clearAnimation();
        starIcon.setVisibility(View.VISIBLE);
        scoreLayout.setVisibility(View.GONE);
        playerNameLayout.setVisibility(View.GONE);
    }
}
