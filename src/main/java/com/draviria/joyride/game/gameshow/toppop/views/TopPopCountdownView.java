/*
 * Countdown widget for the answer phase, built on the freeze countdown base class. Each state
 * method overrides the base and sets the visibility, scale, padding and backgrounds of the
 * inherited child views: idle, freeze countdown, frozen, answer, times up and no response. Several
 * of them put textContainer back on the dark rounded background, while showFrozenState picks the
 * multiplier one. The answer oval goes through setOvalAnswer, which chooses green or red. The red
 * drawable depends on whether GameManager's current game is GameShowSwipe, and that is read at
 * call time.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

import app.domain.GameType;
import app.game.base.GameManager;
import app.support.AppUtils;

public class TopPopCountdownView extends TcBFreezeCountdownView {
    public TopPopCountdownView(Context context) {
        super(context);
    }

    @Override
    public void showTimesUp() {
        // The base runs first, so the dark background set next is the one left on textContainer.
        super.showTimesUp();
        this.textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    public void showCorrectBackground() {
        this.blueOval.setBackgroundResource(R.drawable.correct_circle_green);
    }

    public void showIncorrectBackground() {
        // GameManager's current game must be non-null here. The swipe game gets its own red
        // circle, and every other game type gets the generic incorrect one.
        if (GameManager.getInstance().currentGame.gameType == GameType.GameShowSwipe) {
            this.blueOval.setBackgroundResource(R.drawable.sw_red_circle);
        } else {
            this.blueOval.setBackgroundResource(R.drawable.sold_incorrect_circle);
        }
    }

    @Override
    public void showAnswer(String answer, boolean isCorrect) {
        // Clears timerActive, as showFrozenState and animateResetToIdle also do, then swaps the
        // key image for the answer text.
        this.timerActive = false;
        showFreezeLayout();
        this.keyImage.setVisibility(View.GONE);
        this.answerText.setVisibility(View.VISIBLE);
        this.answerText.setText(answer);
        this.titleContainer.setVisibility(View.VISIBLE);
        // Scale and alpha go back to 1, so the title shows at full size even if it was left scaled
        // or faded.
        this.titleContainer.setScaleX(1.0f);
        this.titleContainer.setScaleY(1.0f);
        this.titleContainer.setAlpha(1.0f);
        // Both labels get 18 dp of left padding, converted to pixels for the screen density;
        // animateResetToIdle sets them back to 0.
        int freezePadding = AppUtils.dpToPx(18.0f, getResources());
        this.freezeText.setPadding(freezePadding, 0, 0, 0);
        int frozenPadding = AppUtils.dpToPx(18.0f, getResources());
        this.frozenText.setPadding(frozenPadding, 0, 0, 0);
        this.freezeText.setVisibility(View.GONE);
        this.frozenText.setVisibility(View.GONE);
        // Goes through the override below, so the oval turns green or red for isCorrect.
        setOvalAnswer(isCorrect);
        this.textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopPopCountdownView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public TopPopCountdownView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public TopPopCountdownView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void showFreezeCountdown() {
        // Unlike animateResetToIdle, this leaves timerActive and state untouched. It only shows
        // the view, runs the ovals, hides both containers and starts the time bar.
        setVisibility(View.VISIBLE);
        animateOvals();
        this.titleContainer.setVisibility(View.INVISIBLE);
        this.textContainer.setVisibility(View.INVISIBLE);
        startTimeBarAnimation();
    }

    @Override
    public void animateResetToIdle() {
        // Puts every child that the other state methods change back to its idle look: an empty
        // white time bar, the translucent black oval, scales at 1, hidden labels, zero label
        // padding and state IDLE. That way a new question starts from the same layout whichever
        // state ended the last one.
        this.timerActive = false;
        setVisibility(View.VISIBLE);
        this.answerText.setVisibility(View.GONE);
        emptyTimeBar();
        this.timeBar.setColor(getResources().getColor(R.color.white));
        this.blueOval.setBackgroundResource(R.drawable.rounded_circle_black_trans);
        this.blueOval.setVisibility(View.VISIBLE);
        this.countdownText.setVisibility(View.VISIBLE);
        this.timeBar.setVisibility(View.VISIBLE);
        this.timeBar.setScaleX(1.0f);
        this.timeBar.setScaleY(1.0f);
        this.blueOval.setScaleX(1.0f);
        this.blueOval.setScaleY(1.0f);
        this.whiteOval.setScaleX(1.0f);
        this.whiteOval.setScaleY(1.0f);
        this.freezeContainer.setEnabled(true);
        this.countdownText.setText("");
        this.titleContainer.setVisibility(View.INVISIBLE);
        this.textContainer.setVisibility(View.INVISIBLE);
        this.frozenText.setVisibility(View.INVISIBLE);
        this.freezeText.setVisibility(View.INVISIBLE);
        this.keyImage.setVisibility(View.INVISIBLE);
        this.answerImage.setVisibility(View.GONE);
        this.state = CountdownState.IDLE;
        this.freezeText.setPadding(0, 0, 0, 0);
        this.frozenText.setPadding(0, 0, 0, 0);
        this.textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    @Override
    public void showFrozenState() {
        this.timerActive = false;
        this.keyImage.setVisibility(View.GONE);
        // The frozen state shows the multiplier look, with the swipe variant of the background for
        // GameShowSwipe, and it gives the labels the same 18 dp padding as showAnswer.
        if (GameManager.getInstance().currentGame.gameType == GameType.GameShowSwipe) {
            this.textContainer.setBackgroundResource(R.drawable.countdown_background_multiplier_swipe);
        } else {
            this.textContainer.setBackgroundResource(R.drawable.countdown_background_multiplier);
        }
        int freezePadding = AppUtils.dpToPx(18.0f, getResources());
        this.freezeText.setPadding(freezePadding, 0, 0, 0);
        int frozenPadding = AppUtils.dpToPx(18.0f, getResources());
        this.frozenText.setPadding(frozenPadding, 0, 0, 0);
        this.state = CountdownState.FROZEN;
    }

    @Override
    public int getLAYOUT_ID() {
        return R.layout.view_sold_button_countdown;
    }

    @Override
    public void setOvalAnswer(boolean isCorrect) {
        // The base behaviour runs first, so the green or red drawable set afterwards is what stays
        // on the oval.
        super.setOvalAnswer(isCorrect);
        if (isCorrect) {
            showCorrectBackground();
        } else {
            showIncorrectBackground();
        }
    }

    @Override
    public int getResultIcon(boolean isCorrect) {
        // Thumbs up or thumbs down, chosen by isCorrect alone.
        return isCorrect ? R.drawable.sold_thumbsup : R.drawable.sold_thumbs_down;
    }

    @Override
    public void showNoResponse() {
        super.showNoResponse();
        this.textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    @Override
    public int getResultColor(boolean isCorrect) {
        // Returns a colour resource id rather than a resolved colour: green for correct, the
        // active slider colour for incorrect.
        return isCorrect ? R.color.joyride_green : R.color.sold_active_slider_color;
    }
}
