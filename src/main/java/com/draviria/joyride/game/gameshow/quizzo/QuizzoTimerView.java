/*
 * Shows a round countdown badge that scales in when started and out when hidden: a number with a
 * circular progress ring, or a key image. startTimer(int, int, boolean) sets the look for the
 * given state and fills the ring. The countdown methods add a CountDownTimer that updates the
 * number each second and, on finish, hides the badge and runs the caller's work. state is 0 while
 * hidden and is read by setTimerText and hideTimer; animatorSet and countDownTimer each hold one
 * instance, which a new start cancels.
 */
package com.draviria.joyride.game.gameshow.quizzo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.utils.JoyrideAnimationUtils;
import com.draviria.joyride.views.CircularProgressBar;

import java.util.List;

import app.battle.analytics.JoyrideUtils;

public class QuizzoTimerView extends RelativeLayout {

    public TextView timerText;
    public View background;
    public Animator animatorSet;
    public CountDownTimer countDownTimer;
    public CircularProgressBar progressBar;
    public ImageView timerKeyImage;
    public boolean reverse = false;

    /**
     * 0 while hidden; otherwise the gameState last passed to startTimer, and only 1 and 3 show the
     * number.
     */
    public int state = 0;

    public QuizzoTimerView(Context context) {
        super(context);
        initViews();
    }

    public QuizzoTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuizzoTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuizzoTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_timer_quizzo, this);
        timerText = view.findViewById(R.id.timer_text_view);
        background = view.findViewById(R.id.viewBackground);
        progressBar = view.findViewById(R.id.circularProgressBar);
        ViewGroup container = view.findViewById(R.id.timer_view);
        timerKeyImage = view.findViewById(R.id.ivTimerKey);

        // Stays invisible until a startTimer call shows it.
        setVisibility(INVISIBLE);
    }

    public void showTimer(int timerValue, int state) {
        startTimer(timerValue, state, true);
    }

    public void showTimerNoCallback(int timerValue, int state) {
        startTimer(timerValue, state, false);
    }

    public final void startTimer(final int timerValue, final int gameState, final boolean animate) {
        setBlackBackground();
        // States 1 and 3 show a number; any other state shows the key on a see-through background.
        if (gameState == 1 || gameState == 3) {
            //will show timer
            timerText.setVisibility(VISIBLE);
            timerKeyImage.setVisibility(GONE);

            // the first value shown is one second below the given time
            final int timerValueUpdated = timerValue - 1;

            // A timerValue of 0 or less returns here, before state, visibility or any animation
            // changes. For example, 10 shows 9 while the ring still fills over 10000 ms.
            if (timerValueUpdated < 0) {
                return;
            }

            String timerStr = timerValueUpdated + "";
            timerText.setText(timerStr);
        } else {
            //show key
            timerText.setVisibility(GONE);
            timerKeyImage.setVisibility(VISIBLE);

            setTransparentBlackBackground();
        }
        state = gameState;
        setVisibility(VISIBLE);

        resetProgress();

        // Cancels the scale animation of an earlier start or hide before a new one replaces it in
        // animatorSet.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        QuizzoTimerView.this.setScaleX(0.1f);
        QuizzoTimerView.this.setScaleY(0.1f);
        animatorSet = JoyrideUtils.playScaleSequenceWithDuration(QuizzoTimerView.this, 1, 100,
                new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Forces full scale when the scale-in ends; only if animate is true does
                        // the ring then fill over timerValue seconds.
                        QuizzoTimerView.this.setScaleX(1.0f);
                        QuizzoTimerView.this.setScaleY(1.0f);
                        if (animate)
                            animateProgress(timerValue * 1000);
                    }
                });
    }

    /**
     * Hides first, then stops the countdown so no later tick or finish runs; the scale animator is
     * not cancelled.
     */
    public void cancelTimer() {
        hideTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void hideTimer() {
        // state is set to 0 before the shrink starts, so a second call does nothing and
        // setTimerText ignores ticks from then on.
        if (getVisibility() == VISIBLE && state != 0) {
            state = 0;

            animatorSet = JoyrideUtils.playScaleSequenceWithDuration(QuizzoTimerView.this, 0.1f, 100,
                    new JoyrideAnimationUtils.AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            setBlackBackground();
                            QuizzoTimerView.this.setVisibility(INVISIBLE);
                            timerText.setVisibility(GONE);
                            timerKeyImage.setVisibility(GONE);
                        }
                    });
        }
    }

    public void resetProgress() {
        // Moves the ring to its start in 50 ms: the max value when reversed, 0 otherwise.
        // animateProgress moves it to the opposite end.
        progressBar.animateToProgress(reverse ? progressBar.getMax_value() : 0, 50);
    }

    public void animateProgress(int animationDuration) {
        progressBar.animateToProgress(reverse ? 0 : progressBar.getMax_value(), animationDuration);
    }

    public void startCountdownThenRun(int timeInSec, final Runnable runnable) {
        setReverse(false);
        startTimer(timeInSec, 3, true);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The extra 100 ms makes ticks round to whole seconds: with timeInSec 5 the timer runs
        // 5100 ms, and a tick with 4100 ms left shows round(4.1) = 4.
        countDownTimer = new CountDownTimer((timeInSec * 1000) + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final int currentTime = Math.round(millisUntilFinished / 1000f);
                final String timeLeftStr = currentTime < 0 ? (0 + "") : (currentTime + "");
                setTimerText(timeLeftStr);
            }

            @Override
            public void onFinish() {
                hideTimer();
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Counts down millis, reporting the elapsed milliseconds on every tick, then hides and runs
     * onFinish.
     */
    public void startTimer(final long millis, final Runnable onFinish, final kotlin.jvm.functions.Function1<? super Long, ?> onTick, boolean animate) {
        setReverse(false);
        // Whole seconds are truncated for the badge. For example, 2500 ms starts it at 2, shows 1
        // and fills the ring over 2000 ms, while the countdown itself runs the full 2500 ms.
        startTimer((int) (millis / 1000), 3, animate);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTimerText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                // onTick receives elapsed time, not time left, so 3000 ms total with 2000 ms left
                // passes 1000; onTick and onFinish must not be null.
                onTick.invoke(millis - millisUntilFinished);
            }

            @Override
            public void onFinish() {
                hideTimer();
                onFinish.run();
            }
        };
        countDownTimer.start();
    }

    public void startCountdownThenRunAll(int timeInSec, final List<Runnable> runnables) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        setReverse(false);
        startTimer(timeInSec, 3, true);

        countDownTimer = new CountDownTimer((timeInSec * 1000) + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                final int currentTime = Math.round(millisUntilFinished / 1000f);
                final String timeLeftStr = currentTime < 0 ? (0 + "") : (currentTime + "");
                setTimerText(timeLeftStr);
            }

            @Override
            public void onFinish() {
                // hideTimer runs before the runnables, which then run in list order; a null list
                // runs nothing.
                hideTimer();
                if (runnables != null) {
                    for (Runnable r : runnables) {
                        r.run();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Keeps the flag for resetProgress and animateProgress and gives the progress bar the same
     * direction.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        progressBar.setReverseTimerDirection(reverse);
    }

    public void setRedBackground() {
        background.setBackgroundResource(R.drawable.rounded_circle_red);
    }

    public void setBlackBackground() {
        background.setBackgroundResource(R.drawable.rounded_circle_black);
    }

    public void setTransparentBlackBackground() {
        background.setBackgroundResource(R.drawable.rounded_circle_black_trans);
    }

    public void setTimerText(final String text) {
        // Ignored unless the number is showing (state 1 or 3). The text is swapped only when an 80
        // ms zoom-out ends and then zooms back in over 80 ms, so the change happens while the
        // number is shrunk.
        if (state == 1 || state == 3) {
            timerText.setVisibility(VISIBLE);
            YoYo.with(Techniques.ZoomOut).pivot(10f, 10f).duration(80).onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    YoYo.with(Techniques.ZoomIn).pivot(50f, 50f).duration(80)
                            .playOn(timerText);
                    timerText.setText(text);
                }
            }).playOn(timerText);
        }
    }


}
