/*
 * Drives a freeze-and-countdown badge made of two ovals, a countdown number, a freeze label with a
 * key image, and an answer label with a hand image. startIntro or startCountdown plays the oval
 * entrance, a CountDownTimer rewrites the number each second, and when the timer finishes the view
 * hides and runs the given callbacks. showFrozen swaps the freeze label and key for the frozen
 * label and image, the three result methods replace them with an answer and tint the blue oval,
 * and unfreeze brings back the freeze state. answerPending is the shared flag: updateCountdown
 * sets it, and showFrozen and every result method clear it.
 */
package com.draviria.joyride.game.gameshow.tcrush.customViews;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.animation.ElasticInterpolator;
import gameshow.tcrush.view.FreezeButtonClickListener;
import gameshow.tcrush.view.ShowFreezeViewRunnable;
import gameshow.tcrush.view.ShowTimerViewRunnable;

public class FreezeCountdownView extends RelativeLayout {
    public View ovalWhite;
    public View ovalBlue;
    public TextView countDownText;
    /**
     * Holds the single timer that startCountdown keeps running; it is cancelled before being
     * replaced, and also by hide.
     */
    public CountDownTimer countDownTimer;
    public TextView freezeText;
    public TextView frozenText;
    public TextView answerText;
    /**
     * True from the first updateCountdown call until showFrozen or one of the three result methods
     * runs.
     */
    public boolean answerPending = false;
    public ImageView keyImage;
    public ImageView frozenImage;
    public View textContainer;
    public ImageView answerImage;
    public boolean isActive = true;
    public ConstraintLayout freezeContainer;
    public ConstraintLayout titleContainer;
    public FreezeCountButtonDelegate delegate;


    public FreezeCountdownView(Context context) {
        super(context);
        initViews();
    }

    public FreezeCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FreezeCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FreezeCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Sets answerPending even when it returns early. If the label already reads the same number,
     * e.g. "5" for time 5, nothing is redrawn, so the bounce plays only when the value changes.
     * Because setTimerText changes the text only after its 80 ms zoom-out, a repeat call inside
     * that window still sees the old value.
     */
    public void updateCountdown(int time) {
        answerPending = true;
        if (countDownText.getText().toString().equalsIgnoreCase("" + time)) {
            return;
        }
        setTimerText(time);
        JoyrideUtils.playBounceAnimation(ovalWhite);
        JoyrideUtils.playBounceAnimation(ovalBlue);
    }

    /**
     * Hides the title, the text container and the answer image, then replays the oval entrance,
     * whose end reveals the countdown label. Any running timer is cancelled first, so only one
     * timer ever ticks into the label.
     */
    public void startCountdown(int seconds, List<Runnable> callbacks) {
        setVisibility(VISIBLE);
        textContainer.setVisibility(GONE);
        answerImage.setVisibility(GONE);
        titleContainer.setVisibility(GONE);
        startOvalAnimation();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The extra 100 ms keeps tick times just above whole seconds: for seconds = 10 the first
        // tick arrives with about 10100 ms left and rounds to 10, and the next, at about 9100 ms,
        // rounds to 9.
        countDownTimer = new CountDownTimer((seconds * 1000) + 100, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int time = Math.round((millisUntilFinished / 1000.0f));
                // Clamps to zero so the label never shows a negative number.
                setTimerText(time < 0 ? 0 : time);
            }

            @Override
            public void onFinish() {
                // The view hides before the callbacks run, in list order; a null list only hides
                // the view.
                setVisibility(GONE);
                if (callbacks != null) {
                    for (Runnable r : callbacks) {
                        r.run();
                    }
                }
            }
        }.start();
    }

    /**
     * Shared by the three result methods. The answer label slides in with an elastic bounce while
     * the frozen label slides out to INVISIBLE, the freeze label and key vanish at once, and the
     * frozen image zooms out to GONE. The incoming label is made visible in onAnimationStart so it
     * does not appear before its animation begins.
     */
    private void setAnswer(String text) {
        answerText.setText(text);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        animation.setInterpolator(new ElasticInterpolator(0.3, 7));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                answerText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        answerText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                frozenText.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frozenText.startAnimation(animation);

        freezeText.setVisibility(INVISIBLE);
        keyImage.setVisibility(INVISIBLE);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                frozenImage.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        frozenImage.startAnimation(animation);
    }

    /**
     * Picks the hand image and the blue oval's transition background from isCorrect, zooms the
     * countdown number out to GONE, and slides the hand in. The final cast relies on both
     * background resources inflating to a TransitionDrawable, and that transition runs over 600 ms
     * once the new background is set.
     */
    private void setOvalAnswer(boolean isCorrect) {
        answerImage.setImageResource(isCorrect ? R.drawable.hand_ok : R.drawable.hand_not_ok);
        ovalBlue.setBackgroundResource(isCorrect ? R.drawable.freeze_transition_oval_blue_green : R.drawable.freeze_transition_oval_blue_pink);


        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countDownText.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        countDownText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        animation.setInterpolator(new ElasticInterpolator(0.3, 7));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                answerImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        answerImage.startAnimation(animation);
        ((TransitionDrawable) ovalBlue.getBackground()).startTransition(600);
    }

    /**
     * The white and blue ovals start their entrance together. Only the white oval's end reveals
     * the countdown label and slides it in, so the number follows the ovals.
     */
    public final void startOvalAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_oval_white);
        animation.setInterpolator(new ElasticInterpolator(0.5, 7));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countDownText.setVisibility(VISIBLE);
                JoyrideUtils.playSlideInAlphaTop(countDownText, getContext());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ovalWhite.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_oval_blue);
        animation.setInterpolator(new ElasticInterpolator(0.3, 7));
        ovalBlue.startAnimation(animation);
    }

    /**
     * Plays the oval entrance and widens the text container, then posts two runnables built with
     * this view, at 400 ms and 600 ms, on a Handler for the calling thread.
     */
    public void startIntro() {
        startOvalAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_width);
        textContainer.startAnimation(animation);

        new Handler().postDelayed(new ShowFreezeViewRunnable(this), 400);
        new Handler().postDelayed(new ShowTimerViewRunnable(this), 600);
    }

    /**
     * Inflates into this view and caches the children; each constructor calls it, so all view
     * fields are set before any other method runs. The freeze container's click listener is built
     * with this view.
     */
    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.view_trivia_crush_freeze_countdown, this);
        ovalWhite = layout.findViewById(R.id.ovalWhite);
        ovalBlue = layout.findViewById(R.id.ovalBlue);
        countDownText = layout.findViewById(R.id.tvCountDown);
        freezeText = layout.findViewById(R.id.tvFreeze);
        frozenText = layout.findViewById(R.id.tvFrozen);
        answerText = layout.findViewById(R.id.tvAnswer);
        keyImage = layout.findViewById(R.id.ivKey);
        frozenImage = layout.findViewById(R.id.ivFrozen);
        textContainer = layout.findViewById(R.id.vTextContainter);
        answerImage = layout.findViewById(R.id.ivAnswer);
        freezeContainer = layout.findViewById(R.id.clFreezeContainer);
        titleContainer = layout.findViewById(R.id.clTitleContainer);
        new Handler(Looper.getMainLooper());
        freezeContainer.setOnClickListener(new FreezeButtonClickListener(this));
    }
    public void setFreezeCountButtonDelegate(FreezeCountButtonDelegate freezeCountButtonDelegate) {
        this.delegate = freezeCountButtonDelegate;
    }

    /**
     * Cancelling the timer stops its onFinish, so the countdown callbacks do not run after a hide.
     */
    public void hide() {
        setVisibility(GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Clears answerPending and swaps freeze for frozen. The frozen label slides in, the freeze
     * label slides out to INVISIBLE, the key zooms out to INVISIBLE, and the frozen image zooms in
     * with rotation, becoming visible as its animation starts. INVISIBLE keeps their space in the
     * layout, unlike GONE.
     */
    public void showFrozen() {
        answerPending = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        animation.setInterpolator(new ElasticInterpolator(0.3, 7));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frozenText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frozenText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                freezeText.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        freezeText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                keyImage.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        keyImage.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_rotation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frozenImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        frozenImage.startAnimation(animation);
    }

    /**
     * Undoes a result or frozen state in timed steps. The text container shrinks and then widens
     * again, and the answer label and hand image slide out to GONE, after which the blue oval
     * zooms out to GONE. 300 ms later the white oval zooms out before the oval entrance replays.
     */
    public void unfreeze() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_container_scale_width_less);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_container_scale_width_more);
                textContainer.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textContainer.startAnimation(animation);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Replaces the transition background set by setOvalAnswer with the
                            // plain circle before the ovals come back.
                            ovalBlue.setBackgroundResource(R.drawable.freeze_blue_circle);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ovalBlue.setVisibility(VISIBLE);
                            startOvalAnimation();
                            // Counted from the end of the white oval's zoom-out, the freeze label
                            // returns at 400 ms and the key image at 600 ms, the same spacing
                            // startIntro uses.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        frozenText.setVisibility(INVISIBLE);
                                        freezeText.setVisibility(VISIBLE);
                                        JoyrideUtils.playSlideInAlphaTop(freezeText, getContext());

                                    } catch (Exception ex) {
                                    }
                                }
                            }, 400);

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        frozenImage.setVisibility(INVISIBLE);
                                        keyImage.setVisibility(VISIBLE);
                                        JoyrideUtils.playSlideInAlphaTop(keyImage, getContext());
                                    } catch (Exception ex) {
                                    }
                                }
                            }, 600);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ovalWhite.startAnimation(animation);
                } catch (Exception ex) {
                }
            }
        }, 300);
        // Re-enables the freeze container so it accepts clicks again.
        freezeContainer.setEnabled(true);

        // With the label empty, the next updateCountdown never matches the old text, so its first
        // value always animates.
        countDownText.setText("");
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                answerText.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        answerText.startAnimation(animation);

        animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                answerImage.setVisibility(GONE);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ovalBlue.setVisibility(GONE);
                    }
                });
                ovalBlue.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        answerImage.startAnimation(animation);
    }

    /**
     * The three result methods differ only in the string resource and the isCorrect flag; a
     * missing response passes false, the same as an incorrect answer.
     */
    public void showCorrectAnswer() {
        answerPending = false;
        setAnswer(getContext().getString(R.string.correct_response));
        setOvalAnswer(true);
    }

    public void showNoResponse() {
        answerPending = false;
        setAnswer(getContext().getString(R.string.no_response));
        setOvalAnswer(false);
    }

    public void showIncorrectAnswer() {
        answerPending = false;
        setAnswer(getContext().getString(R.string.incorrect_response));
        setOvalAnswer(false);
    }

    /**
     * Sets the number directly, without setTimerText's animation.
     */
    public void setTime(int time) {
        countDownText.setText(String.valueOf(time));
    }

    /**
     * Zooms the label out over 80 ms, swaps in the new value once it is hidden, then zooms it back
     * in over 80 ms, about 160 ms in all. The two halves use different pivots.
     */
    public void setTimerText(int value) {
        YoYo.with(Techniques.ZoomOut).pivot(10, 10).duration(80).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                YoYo.with(Techniques.ZoomIn).pivot(50, 50).duration(80).playOn(countDownText);
                countDownText.setText(String.valueOf(value));
            }
        }).playOn(countDownText);
    }


}
