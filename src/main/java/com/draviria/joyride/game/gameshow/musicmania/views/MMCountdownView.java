/*
 * Adapts the freeze countdown view for Music Mania by swapping its layout, result icons, colours
 * and oval backgrounds. It adds a use-key image that inflateLayout looks up after the parent
 * inflates. showKeyState is the only method here that shows that image; answers, resets and the
 * marathon state set it GONE, and hideUseKey sets it INVISIBLE.
 */
package com.draviria.joyride.game.gameshow.musicmania.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

public class MMCountdownView extends TcBFreezeCountdownView {
    /**
     * Assigned in inflateLayout; it stays null until that override has run.
     */
    public ImageView useKeyImage;

    public MMCountdownView(Context context) {
        super(context);
    }

    public MMCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MMCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MMCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isActive() {
        // Always false for this view, whatever its state.
        return false;
    }

    @Override
    public void showTimesUp() {
        super.showTimesUp();
        textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    @Override
    public int getResultIcon(boolean correct) {
        return correct ? R.drawable.sold_thumbsup : R.drawable.sold_thumbs_down;
    }

    @Override
    public int getResultColor(boolean correct) {
        return correct ? R.color.joyride_green : R.color.sold_active_slider_color;
    }

    public void showCorrectBackground() {
        blueOval.setBackgroundResource(R.drawable.correct_circle_green);
    }

    public void hideUseKey() {
        useKeyImage.setVisibility(INVISIBLE);
    }

    @Override
    public int getLAYOUT_ID() {
        return R.layout.view_mm_countdown;
    }

    public void showIncorrectBackground() {
        blueOval.setBackgroundResource(R.drawable.sold_incorrect_circle);
    }

    @Override
    public View inflateLayout(AttributeSet attrs) {
        // The parent inflates first, and ivUseKey is then found in the view it returns.
        View view = super.inflateLayout(attrs);
        useKeyImage = view.findViewById(R.id.ivUseKey);
        return view;
    }

    @Override
    public void setOvalRed() {
        blueOval.setBackgroundResource(R.drawable.sold_incorrect_circle);
    }

    @Override
    public void animateResetToIdle() {
        useKeyImage.setVisibility(GONE);
        super.animateResetToIdle();
    }

    @Override
    public void setAnswer(String answer) {
        super.setAnswer(answer);
        useKeyImage.setVisibility(GONE);
    }

    /**
     * The parent's styling runs first and the green or red circle is set after it, so these
     * backgrounds replace whatever the parent put on blueOval.
     */
    @Override
    public void setOvalAnswer(boolean correct) {
        useKeyImage.setVisibility(GONE);
        super.setOvalAnswer(correct);
        if (correct) {
            showCorrectBackground();
        } else {
            showIncorrectBackground();
        }
    }

    @Override
    public void applyStateStyle() {

        // Replaces the parent's styling entirely and switches on the ordinal of state. Ordinal 3
        // stops the time bar and hides the view, ordinal 5 shows the marathon state, and every
        // other ordinal leaves the view as it is.
        switch (state.ordinal()) {
            case 3:
                timeBar.cancelAnimation();
                setVisibility(INVISIBLE);
                break;
            case 5:
                showMarathonState();
                break;
            default:
                break;
        }

    }

    @Override
    public void showMarathonState() {
        super.showMarathonState();
        useKeyImage.setVisibility(GONE);
    }

    @Override
    public void showKeyState() {
        // Clears the other views first, then shows only the key image with a white time bar on a
        // black oval.
        hideAllViews();
        answerImage.setVisibility(INVISIBLE);
        useKeyImage.setVisibility(VISIBLE);
        timeBar.setColor(getResources().getColor(R.color.white));
        setOvalBlack();
    }
}
