/*
 * A custom RelativeLayout that draws a round countdown: two ovals, a ring-shaped time bar, a
 * number, a freeze label with a key icon, and a result icon. It moves through the visual states of
 * a game-show round. Every constructor calls inflateLayout, which binds the child views, creates a
 * main-looper Handler and routes taps on the freeze strip to the delegate. Callers run a round
 * either with startCountdown, which owns a CountDownTimer, or by feeding onSecondTick and
 * runTimeBar from outside. They then end it with showFrozenState or one of the answer methods and
 * return to idle with animateResetToIdle or resetToIdleInstant. The state field and the
 * timerActive, timedOut, watcher and eliminationStarted flags are read and written across most
 * methods, and isActive() combines three of those flags to decide which animations and labels
 * appear.
 */
package com.draviria.joyride.game.gameshow.tcrushbutton.views;

import android.animation.Animator;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.YoYo.AnimatorCallback;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.gue.launchpadinfostep.CutOutView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.views.CircularProgressBar;

import java.util.List;

import app.domain.GameType;
import app.game.base.GameManager;
import app.animation.ElasticInterpolator;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;

public class TcBFreezeCountdownView extends RelativeLayout {
    public ImageView answerImage;
    public TextView answerText;
    /**
     * Assigned only by startCountdown; hideAndCancelTimer cancels it, and a null check there
     * covers views whose countdown was never started.
     */
    public CountDownTimer countDownTimer;
    public TextView countdownText;
    public FreezeCountButtonDelegate delegate;
    /**
     * Set through setHasEliminationStarted. While true, isActive() returns false, and the SELECTED
     * style hides the whole view and cancels the ring animation.
     */
    public boolean eliminationStarted = false;
    public ImageView frozenImage;
    public ConstraintLayout freezeContainer;
    public TextView freezeText;
    public TextView frozenText;
    /**
     * Bound to the main looper so the delayed label steps run on the UI thread. All delayed steps
     * share it, so cancelPendingCallbacks removes every one of them at once.
     */
    public Handler handler;
    public ImageView keyImage;
    /**
     * Turned off by the MATCH_MAKING style. After that, setProgressColor and the red-oval warning
     * in onSecondTick leave the ring colour set by that style unchanged.
     */
    public boolean progressColorEnabled = true;
    /**
     * Chooses which end of the bar's range counts as the start. fillTimeBar, emptyTimeBar and
     * runTimeBar all branch on it, and setReverse keeps it in step with the bar's own direction.
     */
    public boolean reverse = false;
    public CountdownState state = CountdownState.IDLE;
    public CircularProgressBar timeBar;
    /**
     * Set by showTimesUp, and also by hideAllViews in a GameShowSold game. showFreezeLayout clears
     * it. While true, isActive() is false.
     */
    public boolean timedOut = false;
    /**
     * Becomes true only in onSecondTick. Every result, times-up and reset method clears it, and
     * the freeze tap is ignored while it is false.
     */
    public boolean timerActive = false;
    public View textContainer;
    public ConstraintLayout titleContainer;
    public View blueOval;
    public View whiteOval;
    /**
     * In watcher mode isActive() is false, the freeze animations are skipped and the title and
     * text containers stay invisible.
     */
    public boolean watcher = false;

    /**
     * applyStateStyle acts only on SELECTED, MARATHON and MATCH_MAKING. RUNNING is set by
     * onSecondTick and runTimeBar, FROZEN by showFrozenState, RESULT by setOvalAnswer, and IDLE by
     * both reset methods.
     */
    public enum CountdownState {
        IDLE,
        RUNNING,
        FROZEN,
        SELECTED,
        RESULT,
        MARATHON,
        MATCH_MAKING,
    }

    public boolean isActive() {
        // True only when the view is neither a watcher nor eliminated and has not timed out. For
        // example, after showTimesUp with watcher and eliminationStarted both false, it returns
        // false, so the delayed freeze label and key stay hidden.
        return (this.eliminationStarted || this.watcher) ? false : !this.timedOut;
    }

    public void showContainers() {
        this.textContainer.setVisibility(View.VISIBLE);
        this.titleContainer.setVisibility(View.VISIBLE);
    }

    public void showCountdownText() {
        this.countdownText.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the freeze prompt: the freeze label and key are shown, the frozen label is removed,
     * and timedOut is cleared so isActive() can be true again.
     */
    public void showFreezeLayout() {
        this.timedOut = false;
        this.titleContainer.setVisibility(View.VISIBLE);
        this.textContainer.setVisibility(View.VISIBLE);
        this.frozenText.setVisibility(View.GONE);
        this.freezeText.setVisibility(View.VISIBLE);
        this.keyImage.setVisibility(View.VISIBLE);
    }

    /**
     * showFreezeLayout clears timedOut, so timedOut must be set after that call or the view would
     * still count as active. The key is hidden, and both labels get an 18 dp left padding and the
     * same text. The reset methods and showAnswer set that padding back to zero.
     */
    public void showTimesUp() {
        this.timerActive = false;
        showFreezeLayout();
        this.timedOut = true;
        this.keyImage.setVisibility(View.GONE);
        this.freezeText.setPadding(AppUtils.dpToPx(18.0f, getResources()), 0, 0, 0);
        this.frozenText.setPadding(AppUtils.dpToPx(18.0f, getResources()), 0, 0, 0);
        setFreezeText("Time's Up!");
        setFrozenText("Time's Up!");
        fillTimeBar();
    }

    /**
     * The container ends INVISIBLE rather than GONE, so it keeps its layout space after the
     * zoom-out finishes.
     */
    public void hideTitleAnimated() {
        Animation zoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_alpha);
        zoomOut.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.titleContainer.setVisibility(View.INVISIBLE);
            }
        });
        this.titleContainer.startAnimation(zoomOut);
    }

    /**
     * Inflates the layout into this view and stores every child the other methods use. Any id
     * missing from the layout leaves a null field, and that field fails on its first use.
     */
    public View inflateLayout(AttributeSet attributeSet) {
        View layout = LayoutInflater.from(getContext()).inflate(getLAYOUT_ID(), this);
        this.whiteOval = layout.findViewById(R.id.ovalWhite);
        this.blueOval = layout.findViewById(R.id.ovalBlue);
        this.countdownText = (TextView) layout.findViewById(R.id.tvCountDown);
        this.freezeText = (TextView) layout.findViewById(R.id.tvFreeze);
        this.frozenText = (TextView) layout.findViewById(R.id.tvFrozen);
        this.answerText = (TextView) layout.findViewById(R.id.tvAnswer);
        this.keyImage = (ImageView) layout.findViewById(R.id.ivKey);
        this.frozenImage = (ImageView) layout.findViewById(R.id.ivFrozen);
        this.textContainer = layout.findViewById(R.id.vTextContainter);
        // Corner rounding is applied only when the layout supplies this container as that view
        // type; otherwise the container is used as a plain View.
        if (this.textContainer instanceof CutOutView) {
            ((CutOutView) this.textContainer).setShouldRoundCorner(true);
        }
        this.answerImage = (ImageView) layout.findViewById(R.id.ivAnswer);
        this.freezeContainer = (ConstraintLayout) layout.findViewById(R.id.clFreezeContainer);
        this.titleContainer = (ConstraintLayout) layout.findViewById(R.id.clTitleContainer);
        this.timeBar = (CircularProgressBar) layout.findViewById(R.id.tcbTimeBar);
        // This sets the bar's direction without changing the reverse field. setReverse updates
        // both, and startCountdown calls setReverse(false) before it uses the bar.
        this.timeBar.setReverseTimerDirection(true);
        this.handler = new Handler(Looper.getMainLooper());
        this.freezeContainer.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // A tap reaches the delegate only if a delegate is set, a tick has marked the
                // timer active, and the view is neither watching, eliminated nor timed out.
                if (TcBFreezeCountdownView.this.delegate != null && TcBFreezeCountdownView.this.timerActive && TcBFreezeCountdownView.this.isActive()) {
                    TcBFreezeCountdownView.this.delegate.onFreezeButtonTapped();
                }
            }
        });
        return layout;
    }

    /**
     * Plays only the entrance animation on the ring. The ring's progress is left as it was.
     */
    public void startTimeBarAnimation() {
        this.timeBar.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_oval_blue);
        anim.setInterpolator(new ElasticInterpolator(0.3d, 7.0d));
        this.timeBar.startAnimation(anim);
    }

    /**
     * inflateLayout reads the layout through this method, so an override changes which layout is
     * inflated, as long as that layout holds every id looked up there.
     */
    public int getLAYOUT_ID() {
        return R.layout.view_tc_button_freeze_countdown;
    }

    /**
     * Full entrance: both ovals animate, the countdown number slides in when the white oval's
     * animation ends, the ring enters, and the freeze label and key follow unless the view is a
     * watcher.
     */
    public void showFreezeCountdown() {
        setVisibility(View.VISIBLE);
        animateOvals();
        if (!this.watcher) {
            playFreezeAnimations();
        } else {
            this.titleContainer.setVisibility(View.INVISIBLE);
            this.textContainer.setVisibility(View.INVISIBLE);
        }
        startTimeBarAnimation();
    }

    public void setOvalBlack() {
        this.blueOval.setBackgroundResource(R.drawable.rounded_circle_black_trans);
    }

    public void setOvalBlue() {
        this.blueOval.setBackgroundResource(R.drawable.freeze_blue_circle);
    }

    public void setOvalRed() {
        this.blueOval.setBackgroundResource(R.drawable.rounded_circle_red);
    }

    public void setOvalWhite() {
        this.blueOval.setBackgroundResource(R.drawable.rounded_circle_white);
    }

    public CountdownState getCurrentState() {
        return this.state;
    }

    /**
     * Drops every runnable still waiting on the handler, such as the 400 ms and 600 ms label
     * steps. Animations that have already started keep running.
     */
    public void cancelPendingCallbacks() {
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reads the current game from the GameManager singleton. In a GameShowSold game the view is
     * also marked as timed out, which blocks freeze taps and later delayed label steps until
     * showFreezeLayout clears the flag.
     */
    public void hideAllViews() {
        if (GameManager.getInstance().currentGame.gameType == GameType.GameShowSold) {
            this.timedOut = true;
        }
        this.titleContainer.setVisibility(View.GONE);
        this.textContainer.setVisibility(View.GONE);
        this.frozenText.setVisibility(View.GONE);
        this.freezeText.setVisibility(View.GONE);
        this.keyImage.setVisibility(View.GONE);
    }

    public void hideAndCancelTimer() {
        setVisibility(View.GONE);
        // CountDownTimer.cancel stops further ticks and onFinish, so the runOnFinish list given to
        // startCountdown does not run after this call.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    /**
     * The style is applied only on the change into SELECTED, so repeated calls do not replay the
     * hide animations.
     */
    public void markSelected() {
        if (this.state != CountdownState.SELECTED) {
            this.state = CountdownState.SELECTED;
            applyStateStyle();
        }
    }

    /**
     * Pauses the ring where it is; the progress is not reset. stopTimeBar does the same.
     */
    public void resetTimeBar() {
        this.timeBar.pauseAnimation();
    }

    /**
     * Returns to idle with animation. Some steps happen at once: the freeze container is hidden,
     * the ring is emptied, set to white and made invisible, and the state becomes IDLE. Other
     * steps are posted with delays. The whole method keeps isActive() unchanged, so the same flags
     * decide which labels return.
     */
    public void animateResetToIdle() {
        this.timerActive = false;
        setVisibility(View.VISIBLE);
        // When active, the text container shrinks and then widens again. Otherwise it shrinks and
        // ends invisible.
        hideFreezeContainer(isActive());
        emptyTimeBar();
        setProgressColor(getResources().getColor(R.color.white));
        this.timeBar.setVisibility(View.INVISIBLE);
        // After 300 ms the white oval zooms out. The blue oval turns black as that starts, and
        // when it ends the blue oval is shown, both ovals and the ring replay their entrance, and
        // the freeze label and key slide in 400 ms and 600 ms later if the view is still active.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    final Animation anim = AnimationUtils.loadAnimation(TcBFreezeCountdownView.this.getContext(), R.anim.zoom_out_alpha);
                    anim.setAnimationListener(new AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                            TcBFreezeCountdownView.this.setOvalBlack();
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {
                            TcBFreezeCountdownView.this.blueOval.setVisibility(View.VISIBLE);
                            TcBFreezeCountdownView.this.animateOvals();
                            TcBFreezeCountdownView.this.startTimeBarAnimation();
                            // Each delayed step checks isActive() again when it runs, so a timeout
                            // or elimination that arrives during the delay keeps that label
                            // hidden.
                            TcBFreezeCountdownView.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        if (TcBFreezeCountdownView.this.isActive()) {
                                            TcBFreezeCountdownView.this.frozenText.setVisibility(View.INVISIBLE);
                                            TcBFreezeCountdownView.this.freezeText.setVisibility(View.VISIBLE);
                                            JoyrideUtils.playSlideInAlphaTop(TcBFreezeCountdownView.this.freezeText, TcBFreezeCountdownView.this.getContext());
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, 400);
                            TcBFreezeCountdownView.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        if (TcBFreezeCountdownView.this.isActive()) {
                                            TcBFreezeCountdownView.this.frozenImage.setVisibility(View.INVISIBLE);
                                            TcBFreezeCountdownView.this.keyImage.setVisibility(View.VISIBLE);
                                            JoyrideUtils.playSlideInAlphaTop(TcBFreezeCountdownView.this.keyImage, TcBFreezeCountdownView.this.getContext());
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }, 600);
                        }
                    });
                    TcBFreezeCountdownView.this.whiteOval.startAnimation(anim);
                } catch (Exception e) {
                }
            }
        }, 300);
        this.freezeContainer.setEnabled(true);
        this.countdownText.setText("");
        this.countdownText.setVisibility(View.VISIBLE);
        if (isActive()) {
            showContainers();
        } else {
            this.titleContainer.setVisibility(View.INVISIBLE);
            this.textContainer.setVisibility(View.INVISIBLE);
            this.frozenText.setVisibility(View.INVISIBLE);
            this.freezeText.setVisibility(View.INVISIBLE);
            this.keyImage.setVisibility(View.INVISIBLE);
        }
        // This chain also ends by zooming the blue oval out and setting it GONE, while the delayed
        // chain above sets it VISIBLE. Which setting remains depends on the relative lengths of
        // these animations.
        Animation anims = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_top);
        anims.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.answerImage.setVisibility(View.GONE);
                Animation zoomoutAnim = AnimationUtils.loadAnimation(TcBFreezeCountdownView.this.getContext(), R.anim.zoom_out_alpha);
                zoomoutAnim.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        TcBFreezeCountdownView.this.blueOval.setVisibility(View.GONE);
                    }
                });
                TcBFreezeCountdownView.this.blueOval.startAnimation(zoomoutAnim);
            }
        });
        this.answerImage.startAnimation(anims);
        // The state becomes IDLE at once, before the delayed animations above have run.
        this.state = CountdownState.IDLE;
        // Undoes the 18 dp padding that showTimesUp adds.
        this.freezeText.setPadding(0, 0, 0, 0);
        this.frozenText.setPadding(0, 0, 0, 0);
    }

    /**
     * Reaches the same idle layout as animateResetToIdle with no animations or delays. Here the
     * ring stays visible, the oval turns black immediately, and the blue oval's visibility is not
     * changed.
     */
    public void resetToIdleInstant() {
        this.timerActive = false;
        setVisibility(View.VISIBLE);
        this.timeBar.setVisibility(View.VISIBLE);
        this.countdownText.setVisibility(View.VISIBLE);
        emptyTimeBar();
        setProgressColor(getResources().getColor(R.color.white));
        setOvalBlack();
        this.countdownText.setVisibility(View.VISIBLE);
        this.freezeContainer.setEnabled(true);
        this.countdownText.setText("");
        if (isActive()) {
            showContainers();
        } else {
            this.titleContainer.setVisibility(View.INVISIBLE);
            this.textContainer.setVisibility(View.INVISIBLE);
            this.frozenText.setVisibility(View.INVISIBLE);
            this.freezeText.setVisibility(View.INVISIBLE);
            this.keyImage.setVisibility(View.INVISIBLE);
        }
        this.answerImage.setVisibility(View.GONE);
        this.state = CountdownState.IDLE;
        this.freezeText.setPadding(0, 0, 0, 0);
        this.frozenText.setPadding(0, 0, 0, 0);
    }

    public void stopTimeBar() {
        this.timeBar.pauseAnimation();
    }

    /**
     * The text container grows only for an active view and is hidden otherwise. The freeze label
     * follows at 400 ms and the key at 600 ms, each checking isActive() again when it runs.
     */
    public final void playFreezeAnimations() {
        Animation growAnimation;
        if (isActive()) {
            growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_width);
            this.textContainer.startAnimation(growAnimation);
        } else {
            this.textContainer.setVisibility(View.INVISIBLE);
        }
        this.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (TcBFreezeCountdownView.this.isActive()) {
                        TcBFreezeCountdownView.this.freezeText.setVisibility(View.VISIBLE);
                        JoyrideUtils.playSlideInAlphaTop(TcBFreezeCountdownView.this.freezeText, TcBFreezeCountdownView.this.getContext());
                    }
                } catch (Exception e) {
                }
            }
        }, 400);
        this.handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (TcBFreezeCountdownView.this.isActive()) {
                        TcBFreezeCountdownView.this.keyImage.setVisibility(View.VISIBLE);
                        JoyrideUtils.playSlideInAlphaTop(TcBFreezeCountdownView.this.keyImage, TcBFreezeCountdownView.this.getContext());
                    }
                } catch (Exception e) {
                }
            }
        }, 600);
    }

    /**
     * Shows the string resource text and routes through setOvalAnswer(true), which gives the
     * thumbs-up icon and the correct colour.
     */
    public void showCorrectResponse() {
        this.timerActive = false;
        setAnswer(getContext().getString(R.string.correct_response));
        setOvalAnswer(true);
    }

    /**
     * Four animations start together. Views that enter are made visible in onAnimationStart, and
     * views that leave are hidden in onAnimationEnd, so every element stays on screen for its
     * whole animation.
     */
    public void showFrozenState() {
        this.timerActive = false;
        Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        slideInAnimation.setInterpolator(new ElasticInterpolator(0.3d, 7.0d));
        slideInAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                TcBFreezeCountdownView.this.frozenText.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        this.frozenText.startAnimation(slideInAnimation);
        Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
        slideOutAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.freezeText.setVisibility(View.INVISIBLE);
            }
        });
        this.freezeText.startAnimation(slideOutAnimation);
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        exitAnim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.keyImage.setVisibility(View.INVISIBLE);
            }
        });
        this.keyImage.startAnimation(exitAnim);
        Animation elasticAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_rotation);
        elasticAnim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                TcBFreezeCountdownView.this.frozenImage.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        this.frozenImage.startAnimation(elasticAnim);
        // The blue drawable and the FROZEN state are set immediately, without waiting for the
        // animations to finish.
        setOvalBlue();
        this.state = CountdownState.FROZEN;
    }

    public void showIncorrectResponse() {
        this.timerActive = false;
        setAnswer(getContext().getString(R.string.incorrect_response));
        setOvalAnswer(false);
    }

    /**
     * Shows the answer text. The frozen label and icon leave with animation when the view is
     * active; otherwise they and the freeze label and key are hidden at once. setOvalAnswer
     * supplies the icon and colour and is called separately by each caller.
     */
    public void setAnswer(String text) {
        setVisibility(View.VISIBLE);
        this.answerText.setVisibility(View.INVISIBLE);
        this.answerText.setText(text);
        this.titleContainer.setVisibility(View.VISIBLE);
        // Forcing scale and alpha to 1 makes the title appear at full size whatever values earlier
        // code left on the container.
        this.titleContainer.setScaleX(1.0f);
        this.titleContainer.setScaleY(1.0f);
        this.titleContainer.setAlpha(1.0f);
        Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        slideInAnimation.setInterpolator(new ElasticInterpolator(0.3d, 7.0d));
        slideInAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                TcBFreezeCountdownView.this.answerText.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
        exitAnim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.frozenText.setVisibility(View.INVISIBLE);
            }
        });
        Animation exitAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        exitAnim2.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.frozenImage.setVisibility(View.GONE);
            }
        });
        // In the active branch the freeze label and key vanish instantly and the frozen pair
        // animate out. In the inactive branch all four are removed without animation, most of them
        // as GONE.
        if (isActive()) {
            this.frozenText.startAnimation(exitAnim);
            this.frozenImage.startAnimation(exitAnim2);
            this.freezeText.setVisibility(View.INVISIBLE);
            this.keyImage.setVisibility(View.INVISIBLE);
        } else {
            this.frozenText.setVisibility(View.INVISIBLE);
            this.frozenImage.setVisibility(View.GONE);
            this.freezeText.setVisibility(View.GONE);
            this.keyImage.setVisibility(View.GONE);
        }
        // The answer text is made visible in this animation's onAnimationStart, so it cannot
        // appear before the slide begins.
        this.answerText.startAnimation(slideInAnimation);
    }

    public void setCurrentState(CountdownState state) {
        this.state = state;
    }

    public void setFreezeCountButtonDelegate(FreezeCountButtonDelegate delegate) {
        this.delegate = delegate;
    }

    public void setFreezeIcon(int resId) {
        this.frozenImage.setImageResource(resId);
    }

    public void setFreezeText(String text) {
        this.freezeText.setText(text);
    }

    public void setFrozenText(String text) {
        this.frozenText.setText(text);
    }

    public void setHasEliminationStarted(boolean eliminationStarted) {
        this.eliminationStarted = eliminationStarted;
    }

    /**
     * With correct true this only clears timerActive and leaves the view unchanged. With false it
     * shows the eliminated-timer string and the incorrect result through setOvalAnswer(false).
     */
    public void setMadeItAnswer(boolean correct) {
        this.timerActive = false;
        if (correct) {
            return;
        }
        String answer;
        Context context = getContext();
        if (correct) {
            answer = context.getString(R.string.made_it_timer);
        } else {
            answer = context.getString(R.string.eliminated_timer);
        }
        setAnswer(answer);
        setOvalAnswer(correct);
    }

    /**
     * Builds the result look: the icon and colour come from getResultIcon and getResultColor, the
     * oval turns white, and the ring is emptied and recoloured, unless matchmaking disabled colour
     * changes. The countdown number zooms out and becomes GONE while the answer image slides in.
     * The state becomes RESULT.
     */
    public void setOvalAnswer(boolean correct) {
        this.answerImage.setImageResource(getResultIcon(correct));
        showContainers();
        setOvalWhite();
        int colorInt = getResultColor(correct);
        emptyTimeBar();
        setProgressColor(getResources().getColor(colorInt));
        Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        exitAnim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.countdownText.setVisibility(View.GONE);
            }
        });
        this.countdownText.startAnimation(exitAnim);
        Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_alpha_top);
        slideInAnimation.setInterpolator(new ElasticInterpolator(0.3d, 7.0d));
        slideInAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
                TcBFreezeCountdownView.this.answerImage.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        this.answerImage.startAnimation(slideInAnimation);
        this.state = CountdownState.RESULT;
    }

    /**
     * Every colour change to the ring goes through here except the one in the MATCH_MAKING style,
     * which sets the colour directly just before it disables this path.
     */
    public void setProgressColor(int color) {
        if (this.progressColorEnabled) {
            this.timeBar.setColor(color);
        }
    }

    /**
     * Keeps the field and the bar's direction in step. Call it before fillTimeBar, emptyTimeBar or
     * runTimeBar so that they pick the matching end.
     */
    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        this.timeBar.setReverseTimerDirection(reverse);
    }

    /**
     * Two 80 ms YoYo steps. The new number is written when the zoom-out ends, so the old value
     * shrinks away and the new one zooms in.
     */
    public void setTimerText(final int newValue) {
        YoYo.with(Techniques.ZoomOut).pivot(10.0f, 10.0f).duration(80).onEnd(new AnimatorCallback() {
            public void call(Animator animator) {
                YoYo.with(Techniques.ZoomIn).pivot(50.0f, 50.0f).duration(80).playOn(TcBFreezeCountdownView.this.countdownText);
                TcBFreezeCountdownView.this.countdownText.setText(String.valueOf(newValue));
            }
        }).playOn(this.countdownText);
    }

    public void setWatcher(boolean watcher) {
        this.watcher = watcher;
    }

    /**
     * Shows the no-response string with the incorrect icon and colour.
     */
    public void showNoResponse() {
        this.timerActive = false;
        setAnswer(getContext().getString(R.string.no_response));
        setOvalAnswer(false);
    }

    /**
     * Cancels any running bar animation, then jumps to the start end: progress 0 when reverse is
     * false, or the bar's maximum when reverse is true. emptyTimeBar chooses the opposite end.
     */
    public void fillTimeBar() {
        this.timeBar.cancelAnimation();
        CircularProgressBar circularProgressBar = this.timeBar;
        float filledProgress = 0.0f;
        if (this.reverse) {
            filledProgress = this.timeBar.getMax_value();
        }
        circularProgressBar.setProgress(filledProgress);
    }

    /**
     * With reverse false this sets the bar's maximum; with reverse true it sets 0.
     */
    public void emptyTimeBar() {
        this.timeBar.cancelAnimation();
        CircularProgressBar circularProgressBar = this.timeBar;
        float max_value = this.reverse ? 0.0f : this.timeBar.getMax_value();
        circularProgressBar.setProgress(max_value);
    }

    /**
     * Only SELECTED, MARATHON and MATCH_MAKING change the look; any other state does nothing here.
     * startCountdown calls this before it starts the bar, so a matchmaking or marathon look is in
     * place when the countdown begins.
     */
    public void applyStateStyle() {
        boolean shouldHide = true;
        switch (this.state) {
            case SELECTED:
                // Keep the title while a T-Crush button game shows the frozen icon
                if (GameManager.getInstance().currentGame.gameType == GameType.GameShowTCrushButton && (GameManager.getInstance().currentGame.gameType != GameType.GameShowTCrushButton || this.frozenImage.getVisibility() == View.VISIBLE || GameManager.getInstance().currentGame.gameType == GameType.GameShowCrush)) {
                    shouldHide = false;
                }
                // getVisibility() == View.VISIBLE means VISIBLE. The title is hidden only if it is currently
                // shown and the condition above did not keep it.
                if (this.titleContainer.getVisibility() == View.VISIBLE && shouldHide) {
                    this.answerImage.setVisibility(View.INVISIBLE);
                    hideTitleAnimated();
                    hideFreezeContainer(false);
                }
                // Independently of the title check, an eliminated player's view is hidden and the
                // ring animation is cancelled.
                if (this.eliminationStarted) {
                    this.timeBar.cancelAnimation();
                    setVisibility(View.INVISIBLE);
                }
                break;
            case MARATHON:
                showMarathonState();
                break;
            case MATCH_MAKING:
                // Clears the oval and container backgrounds and sets the ring and bar colours
                // directly. Progress colouring is then disabled, so later ticks and results leave
                // this ring colour unchanged.
                this.textContainer.setBackgroundResource(0);
                this.blueOval.setBackgroundResource(0);
                this.whiteOval.setBackgroundResource(0);
                this.timeBar.setColor(ContextCompat.getColor(getContext(), R.color.joyride_green));
                this.timeBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.matchmaking_progress_bg_color));
                this.progressColorEnabled = false;
                break;
            default:
                break;
        }
    }

    /**
     * Reduces the view to the countdown number on a black oval with a white, visible ring.
     * hideAllViews can mark the view timed out in a GameShowSold game.
     */
    public void showMarathonState() {
        setVisibility(View.VISIBLE);
        setOvalBlack();
        hideAllViews();
        showCountdownText();
        setProgressColor(getResources().getColor(R.color.white));
        this.timeBar.setVisibility(View.VISIBLE);
        this.answerImage.setVisibility(View.GONE);
    }

    /**
     * Like showFreezeCountdown, but without the oval and ring entrance animations; the countdown
     * number is shown at once.
     */
    public void showCountdown() {
        setVisibility(View.VISIBLE);
        this.countdownText.setVisibility(View.VISIBLE);
        if (!this.watcher) {
            playFreezeAnimations();
        } else {
            this.titleContainer.setVisibility(View.INVISIBLE);
            this.textContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the freeze elements and shows the key drawable in the answer image slot on a black
     * oval with a white ring.
     */
    public void showKeyState() {
        hideAllViews();
        this.answerImage.setVisibility(View.VISIBLE);
        this.answerImage.setImageResource(R.drawable.ico_key);
        setProgressColor(getResources().getColor(R.color.white));
        setOvalBlack();
    }

    /**
     * Each external tick marks the timer active and resets the ring to white. Example: if the
     * warning time is 5, the oval turns red on the tick with 4 seconds left. The number, the
     * bounce and the RUNNING state change only when the shown text differs, so two ticks for the
     * same second do not replay the animations.
     */
    public void onSecondTick(int secondsLeftUntilFinished) {
        this.timerActive = true;
        setProgressColor(getResources().getColor(R.color.white));
        if (this.progressColorEnabled && secondsLeftUntilFinished == AppParamModel.getInstance().getShowTimerEndWarningTime() - 1) {
            setOvalRed();
        }
        if (!this.countdownText.getText().toString().equalsIgnoreCase("" + secondsLeftUntilFinished)) {
            setTimerText(secondsLeftUntilFinished);
            JoyrideUtils.playBounceAnimation(this.blueOval);
            this.state = CountdownState.RUNNING;
        }
    }

    /**
     * Animates from the current progress to the maximum when reversed, or to 0 otherwise, over
     * millis milliseconds. For example, with reverse false and 5000, the bar drains to 0 in five
     * seconds.
     */
    public void runTimeBar(int millis) {
        CircularProgressBar circularProgressBar = this.timeBar;
        float max_value = this.reverse ? this.timeBar.getMax_value() : 0.0f;
        circularProgressBar.animateToProgress(max_value, millis);
        this.state = CountdownState.RUNNING;
    }

    /**
     * The number is always written and its view shown, but unless endOfRound is true the whole
     * widget becomes INVISIBLE, so the value sits ready behind the hidden view.
     */
    public void setCountdownValue(int newValue, boolean endOfRound) {
        this.countdownText.setText(String.valueOf(newValue));
        this.countdownText.setVisibility(View.VISIBLE);
        if (!endOfRound) {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Like the fixed-text answer methods, but with caller-supplied text. It also removes the label
     * padding that showTimesUp adds.
     */
    public void showAnswer(String text, boolean correct) {
        this.timerActive = false;
        setAnswer(text);
        setOvalAnswer(correct);
        this.freezeText.setPadding(0, 0, 0, 0);
        this.frozenText.setPadding(0, 0, 0, 0);
    }

    /**
     * The text container always shrinks first. Then it either widens again through
     * animateContainerWidthMore or ends INVISIBLE. The answer text is animated out only if it is
     * shown.
     */
    public void hideFreezeContainer(final boolean playMoreScaleAnimation) {
        Animation growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_container_scale_width_less);
        growAnimation.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (playMoreScaleAnimation) {
                    TcBFreezeCountdownView.animateContainerWidthMore(TcBFreezeCountdownView.this);
                } else {
                    TcBFreezeCountdownView.this.textContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
        this.textContainer.startAnimation(growAnimation);
        // getVisibility() == View.VISIBLE means VISIBLE. The answer text is only animated out if it is
        // currently shown.
        if (this.answerText.getVisibility() == View.VISIBLE) {
            Animation exitAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_alpha_bottom);
            exitAnim.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    TcBFreezeCountdownView.this.answerText.setVisibility(View.GONE);
                }
            });
            this.answerText.startAnimation(exitAnim);
        }
    }

    /**
     * Static, and takes the view as an argument, so the listener above can call it with the outer
     * instance.
     */
    public static void animateContainerWidthMore(TcBFreezeCountdownView view) {
        view.textContainer.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.freeze_container_scale_width_more));
    }

    /**
     * The bar is set to 0 and animated to its maximum over the full duration, while the timer
     * updates the number once per second. The timer calls setTimerText directly rather than
     * onSecondTick, so timerActive stays unchanged and the oval does not turn red during this
     * countdown.
     */
    public void startCountdown(int durationInSeconds, final List<Runnable> runOnFinish) {
        applyStateStyle();
        setReverse(false);
        fillTimeBar();
        this.timeBar.animateToProgress(this.timeBar.getMax_value(), durationInSeconds * 1000);
        // The extra 100 ms makes rounding give whole seconds on each tick. Example: for 10 s the
        // timer runs 10,100 ms; the first tick sees about 10,100 ms left and rounds to 10, and
        // later ticks show 9, 8 and so on.
        this.countDownTimer = new CountDownTimer((long) ((durationInSeconds * 1000) + 100), 1000) {
            public void onTick(long millisUntilFinished) {
                int secondsLeft = Math.round(((float) millisUntilFinished) / 1000.0f);
                TcBFreezeCountdownView tcBFreezeCountdownView = TcBFreezeCountdownView.this;
                if (secondsLeft < 0) {
                    secondsLeft = 0;
                }
                tcBFreezeCountdownView.setTimerText(secondsLeft);
            }

            // The view is set GONE before the callbacks run. A null list is allowed, and the
            // runnables run in list order.
            public void onFinish() {
                TcBFreezeCountdownView.this.setVisibility(View.GONE);
                List<Runnable> list = runOnFinish;
                if (list != null) {
                    for (Runnable runnable : list) {
                        runnable.run();
                    }
                }
            }
        }.start();
    }

    /**
     * Both result helpers map true to the correct resource and false to the incorrect one, and
     * setOvalAnswer uses them together.
     */
    public int getResultIcon(boolean correct) {
        return correct ? R.drawable.thumb_up : R.drawable.thumb_down;
    }

    public int getResultColor(boolean correct) {
        return correct ? R.color.green_trivia_correct : R.color.red_trivia_incorrect;
    }

    /**
     * Every constructor calls inflateLayout, so all child fields and the handler exist before any
     * other method is called.
     */
    public TcBFreezeCountdownView(Context context) {
        super(context);
        inflateLayout(null);
    }

    public TcBFreezeCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(attrs);
    }

    /**
     * Both ovals start their entrance together, with different elastic settings. The countdown
     * number appears only when the white oval's animation ends.
     */
    public void animateOvals() {
        Animation elasticAnim = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_oval_white);
        elasticAnim.setInterpolator(new ElasticInterpolator(0.5d, 7.0d));
        elasticAnim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                TcBFreezeCountdownView.this.countdownText.setVisibility(View.VISIBLE);
                JoyrideUtils.playSlideInAlphaTop(TcBFreezeCountdownView.this.countdownText, TcBFreezeCountdownView.this.getContext());
            }
        });
        this.whiteOval.startAnimation(elasticAnim);
        Animation elasticAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.freeze_oval_blue);
        elasticAnim2.setInterpolator(new ElasticInterpolator(0.3d, 7.0d));
        this.blueOval.startAnimation(elasticAnim2);
    }

    public TcBFreezeCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(attrs);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, which this annotation
     * marks.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TcBFreezeCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout(attrs);
    }
}
