/*
 * Wraps the score overlay views found under a root view and animates them. Showing a score makes
 * the layout visible with a label and a scale-in, and hiding sets it to GONE. showWinner combines
 * these steps: it starts the looping smiley animation, plays the one-shot rays, shows the winner
 * text after 100 ms and hides the whole overlay 4000 ms after the call.
 */
package app.headshot.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.draviria.joyride.R;

public class ScoreView {
    public RelativeLayout scoreLayout;
    public ImageView hideScore;
    public TextView scoreLabel;
    public LottieAnimationView sunRays;
    public LottieAnimationView starSmiley;
    public LottieAnimationView starWinner;

    public ScoreView(View rootView) {
        scoreLayout = rootView.findViewById(R.id.rlScoreView);
        hideScore = rootView.findViewById(R.id.ivScoreStar);
        scoreLabel = rootView.findViewById(R.id.tvScoreLabel);
        sunRays = rootView.findViewById(R.id.laSunRays);
        starSmiley = rootView.findViewById(R.id.laStarSmiley);
        starWinner = rootView.findViewById(R.id.laStarWinner);
        // The two Lottie views start hidden and become visible only when playSunRays or showWinner
        // runs.
        sunRays.setVisibility(View.INVISIBLE);
        starSmiley.setVisibility(View.INVISIBLE);
    }

    public void animateIn() {
        // The layout starts at 80% scale and grows to full size over 300 ms; the overshoot
        // interpolator with tension 1.2 briefly passes full size before it settles.
        scoreLayout.setScaleX(0.8f);
        scoreLayout.setScaleY(0.8f);
        scoreLayout.animate().setDuration(300).scaleX(1).scaleY(1)
                .setInterpolator(new OvershootInterpolator(1.2f))
                .start();
    }

    public void hideView() {
        // Any view animation is cleared before the layout is removed from layout with GONE.
        scoreLayout.clearAnimation();
        scoreLayout.setVisibility(View.GONE);
    }

    public final void playSunRays() {
        sunRays.setImageAssetsFolder("images");
        sunRays.setVisibility(View.VISIBLE);
        sunRays.setAnimation("RaysAnimation.json");
        sunRays.loop(false);
        sunRays.playAnimation();
        // The listener removes itself when the run ends, so repeated calls do not pile up
        // listeners and the rays are hidden after each single play.
        sunRays.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                sunRays.removeAnimatorListener(this);
                sunRays.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void showWinner(final String winner) {
        starSmiley.setImageAssetsFolder("images");
        starWinner.setVisibility(View.INVISIBLE);
        starSmiley.setVisibility(View.VISIBLE);
        starSmiley.setAnimation("StarAnimationOneHeadshot.json");
        starSmiley.loop(true);
        starSmiley.playAnimation();

        // Handler() binds to the calling thread's looper, so showWinner must be called on a thread
        // with a Looper, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new ScoreHideTask(this), 4000);
        playSunRays();

        handler = new Handler();
        // This delayed block repeats ScoreShowTask's steps with the winner string, making the
        // overlay appear at 100 ms and vanish at 4000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreLayout.setVisibility(View.VISIBLE);
                scoreLabel.setText("" + winner);
                hideScore.setVisibility(View.INVISIBLE);
                scoreLabel.setVisibility(View.VISIBLE);
                animateIn();
            }
        }, 100);
    }
}
