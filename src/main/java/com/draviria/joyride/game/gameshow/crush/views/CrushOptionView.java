/*
 * An answer option for the crush game show. It inflates its own layout, routes button clicks
 * through an OptionClickListener, and swaps the button's drawable and text colour as a question
 * moves through binding, selection, locking and results. The view keeps its state in public flags.
 * The selected flag, set by setInteractive and cleared only by a resetting bindOption, decides how
 * bind, unlockOptions and refreshIfUnselected paint the button. Results appear as a one-shot
 * Lottie heart on the correct option and a percentage bubble in the count view.
 */
package com.draviria.joyride.game.gameshow.crush.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;

import app.crush.option.OptionAnimatorListener;
import app.crush.option.OptionClickListener;
import app.gameshow.host.GameShowTheme;
import app.gameshow.scene.layout.ViewBounds;
import app.support.AppUtils;
import app.battle.analytics.JoyrideUtils;
import app.util.Utils;

public class CrushOptionView extends BaseOptionView {
    public Button optionButton;
    public ConstraintLayout answerLayout;
    public TextView countView;
    public LottieAnimationView optionImage;
    public FrameLayout userContentLayout;
    /**
     * Becomes true only in setInteractive and false only in bindOption with isReset; reset()
     * leaves it alone.
     */
    public boolean selected;
    /**
     * Set to true by unlockOptions and back to false by a resetting bindOption.
     */
    public boolean locked;
    /**
     * bindOption first sets this to !isInteractive, then a reset forces it to true; lockOptions
     * sets it to false.
     */
    public boolean enabled;
    public boolean multiplierActive;
    public boolean canSelectInitially;

    /**
     * Every constructor sets the same flag defaults before initViews, which inflates the layout
     * and looks up the child views the other methods use.
     */
    public CrushOptionView(Context context) {
        super(context);
        selected = false;
        locked = false;
        enabled = true;
        multiplierActive = false;
        canSelectInitially = false;
        initViews();
    }

    public CrushOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = false;
        locked = false;
        enabled = true;
        multiplierActive = false;
        canSelectInitially = false;
        initViews();
    }

    public CrushOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selected = false;
        locked = false;
        enabled = true;
        multiplierActive = false;
        canSelectInitially = false;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CrushOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        selected = false;
        locked = false;
        enabled = true;
        multiplierActive = false;
        canSelectInitially = false;
        initViews();
    }

    /**
     * Static access to the callback inherited from BaseOptionView, taking the view as an argument.
     */
    public static BaseOptionView.OnSelectionClick getCallback(CrushOptionView view) {
        return view.callback;
    }

    /**
     * Empty. Guesting, profile and theme calls (this one, showProfile and setViews) leave this
     * view unchanged.
     */
    public void setGuestingEnabled(boolean enabled) {
    }

    @Override
    public void showProfile(BaseQuestionFlowView.ProfileInfo profileInfo) {
    }

    @Override
    public void setViews(GameShowTheme theme) {
    }

    @Override
    public void setCanSelectInitially(boolean canSelectInitially) {
        this.canSelectInitially = canSelectInitially;
    }

    public void setMultiplierActive(boolean multiplierActive) {
        this.multiplierActive = multiplierActive;
    }

    /**
     * The layout is inflated with this view as its root, so the returned view is this view and the
     * id lookups search its new children. The click listener is given this view so that a button
     * click can act on this option.
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_crush_result_option, this);

        answerLayout = view.findViewById(R.id.rl_answer_option);
        optionImage = view.findViewById(R.id.iv_option);
        optionButton = view.findViewById(R.id.tv_option);
        countView = view.findViewById(R.id.tv_count);
        view.findViewById(R.id.vwTPOverlay);

        userContentLayout = view.findViewById(R.id.flUserContent);
        optionButton.setOnClickListener(new OptionClickListener(this));

    }

    /**
     * Greys the button only when this option was not picked through setInteractive; a picked
     * option keeps its selected look.
     */
    public void refreshIfUnselected() {
        if (!selected) {
            reset();
        }
    }

    /**
     * Does nothing if the content layout or the bounds are null. Otherwise the answer frame
     * becomes 25dp larger than the bounds in both dimensions, and the button 20dp narrower.
     * Example: bounds of 200x300 px at density 2.0 give a 250x350 answer frame and a 160 px
     * button.
     */
    public void setUpResolutionObject(ViewBounds resolutionObject) {
        if (userContentLayout != null && resolutionObject!= null) {
            ViewGroup.LayoutParams params = userContentLayout.getLayoutParams();
            params.height = resolutionObject.getHeight();
            params.width = resolutionObject.getWidth();
            userContentLayout.setLayoutParams(params);

            ViewGroup.LayoutParams params1 = answerLayout.getLayoutParams();
            params1.height = resolutionObject.getHeight() + AppUtils.dpToPx(25, getResources());
            params1.width = resolutionObject.getWidth() + AppUtils.dpToPx(25, getResources());
            answerLayout.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = optionButton.getLayoutParams();
            params2.width = resolutionObject.getWidth() - AppUtils.dpToPx(20, getResources());
            optionButton.setLayoutParams(params2);

        }
    }

    @Override
    public void bindOption(QuestionOption option, boolean isInteractive, boolean isReset, int gravity) {
        // The result holds only when isReset is false, because the reset branch below sets enabled
        // back to true.
        this.enabled = !isInteractive;
        optionButton.setText(option.getValue());
        // On reset, a non-interactive option gets the disabled drawable with white text and an
        // interactive one gets the normal drawable with accent text. Selection, lock and
        // multiplier are then all cleared.
        if (isReset) {
            if (!isInteractive) {
                optionButton.setBackgroundResource(R.drawable.btn_crush_disabled);
                optionButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                optionButton.setBackgroundResource(R.drawable.btn_crush_normal);
                optionButton.setTextColor(getResources().getColor(R.color.purple_accent));
            }

            selected = false;
            enabled = true;
            locked = false;
            setMultiplierActive(false);
        }
        // The count is shown but blank, ready for showPercentage to fill in.
        countView.setVisibility(View.VISIBLE);
        countView.setText("");
    }

    /**
     * Shows the option's state on screen.
     */
    @Override
    public void bind(BaseGameContent currentQuestion, OptionState optionState, String answeredList, int showImageDetails, boolean answeredCorrectly, Handler screenHandler, boolean userSelected) {
        // Only optionState and the selected flag decide the look. A CORRECT option plays the heart
        // once and turns green, a wrong option the user picked takes the incorrect drawable, and
        // any other option goes grey.
        countView.setVisibility(View.INVISIBLE);

        if (optionState == OptionState.CORRECT) {
            optionImage.setVisibility(View.VISIBLE);
            // The image folder is set before loading the animation so Lottie can resolve the
            // animation's image assets from it.
            optionImage.setImageAssetsFolder("images");
            optionImage.setAnimation("HeartAnimation.json");
            optionImage.loop(false);
            optionImage.playAnimation();
            optionImage.addAnimatorListener(new OptionAnimatorListener(this));

            optionButton.setBackgroundResource(R.drawable.button_green);
            optionButton.setTextColor(getResources().getColor(R.color.white));

        } else {
            if (selected) {
                optionButton.setBackgroundResource(R.drawable.btn_crush_incorrect);
                optionButton.setTextColor(getResources().getColor(R.color.white));

            } else {
                optionButton.setBackgroundResource(R.drawable.btn_crush_disabled);
                optionButton.setTextColor(getResources().getColor(R.color.white));

            }
        }

    }

    @Override
    public void lockOptions() {
        // Clears only the enabled flag; the button's look is unchanged.
        enabled = false;
    }

    @Override
    public void unlockOptions() {
        // Marks the view locked and greys the button, except when this option is the selected one.
        locked = true;
        if (!selected) {
            if (optionButton != null) {
                optionButton.setBackgroundResource(R.drawable.btn_crush_disabled);
                optionButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void setInteractive(boolean isSelection) {
        // isSelection is not read. The option is marked selected at once, and the button pulses
        // for 200 ms, switching to the selected drawable only when the pulse ends.
        YoYo.with(Techniques.Pulse)
                .duration(200)
                .onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                        if (optionButton != null) {
                            optionButton.setBackgroundResource(R.drawable.btn_crush_selected);
                            optionButton.setTextColor(getResources().getColor(R.color.white));
                        }
                    }

                }).playOn(optionButton);

        // Set before the pulse finishes, so a bind during the 200 ms animation already treats this
        // option as picked.
        selected = true;
    }

    @Override
    public void reset() {
        // Greys the button without clearing selected, so a later bind still shows a picked wrong
        // option as incorrect.
        if (optionButton != null) {
            optionButton.setBackgroundResource(R.drawable.btn_crush_disabled);
            optionButton.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void showPercentage(int percent) {
        // The label is built from percent and a percent sign. The count view is then made visible
        // and popped in with the bubble animation, which has no end listener.
        String percentage = Utils.concatIntStr(percent, "%");
        countView.setText(percentage);
        countView.setVisibility(View.VISIBLE);

        JoyrideUtils.playAppearsBubble(countView, getContext(), null);
    }

}
