/*
 * Adapts the freeze countdown base view to the SOLD look by supplying its own layout, result icons
 * and colours. It also restyles the inherited text container, oval and labels as the countdown
 * moves between idle, answered, timed-out and frozen states. showAnswer and showFrozenState hide
 * the key image and push both answer texts 18 dp to the right. animateResetToIdle sets that
 * padding back to zero, so these methods must stay paired. setOvalAnswer extends the base version
 * and is reached through showAnswer.
 */
package com.draviria.joyride.game.gameshow.sold.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;

import app.support.AppUtils;

public class SoldCountdownView extends TcBFreezeCountdownView {
    public SoldCountdownView(Context context) {
        super(context);
    }

    @Override
    public int getResultIcon(boolean isCorrect) {
        // Thumbs up for a correct answer, thumbs down otherwise; getResultColor below follows the
        // same split.
        return (isCorrect) ? R.drawable.sold_thumbsup : R.drawable.sold_thumbs_down;
    }

    @Override
    public int getResultColor(boolean isCorrect) {
        return (isCorrect) ? R.color.joyride_green : R.color.sold_active_slider_color;
    }

    @Override
    public int getLAYOUT_ID() {
        return R.layout.view_sold_button_countdown;
    }

    @Override
    public void showTimesUp() {
        super.showTimesUp();
        // Set after the base call so the dark background replaces whatever the base applies for
        // the times-up state.
        textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    public void showCorrectState() {
        blueOval.setBackgroundResource(R.drawable.correct_circle_green);
    }

    public void showIncorrectState() {
        blueOval.setBackgroundResource(R.drawable.sold_incorrect_circle);
    }

    @Override
    public void showAnswer(String text, boolean isCorrect) {
        // Marks the timer as stopped before the answer layout replaces the countdown.
        timerActive = false;
        showFreezeLayout();
        keyImage.setVisibility(GONE);
        // The 18 dp left padding is converted to pixels for the screen density; animateResetToIdle
        // clears it again.
        freezeText.setPadding(AppUtils.dpToPx(18, getResources()),0,0,0);
        frozenText.setPadding(AppUtils.dpToPx(18, getResources()),0,0,0);
        setFreezeText(text);
        setFrozenText(text);
        setOvalAnswer(isCorrect);
        textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    /**
     * Returns every element that the answer and frozen states change to its starting look, so the
     * view can run a new countdown. Scales go back to 1, texts and containers are hidden, both
     * paddings return to zero and the state becomes IDLE.
     */
    @Override
    public void animateResetToIdle() {
        timerActive = false;
        timedOut = false;
        setVisibility(VISIBLE);
        answerText.setVisibility(GONE);
        emptyTimeBar();
        timeBar.setColor(getResources().getColor(R.color.white));
        blueOval.setBackgroundResource(R.drawable.rounded_circle_black_trans);
        blueOval.setVisibility(VISIBLE);
        countdownText.setVisibility(VISIBLE);
        timeBar.setVisibility(View.VISIBLE);
        timeBar.setScaleX(1);
        timeBar.setScaleY(1);
        blueOval.setScaleX(1);
        blueOval.setScaleY(1);
        whiteOval.setScaleX(1);
        whiteOval.setScaleY(1);
        freezeContainer.setEnabled(true);
        countdownText.setText("");
        titleContainer.setVisibility(INVISIBLE);
        textContainer.setVisibility(INVISIBLE);
        frozenText.setVisibility(INVISIBLE);
        freezeText.setVisibility(INVISIBLE);
        keyImage.setVisibility(INVISIBLE);
        answerImage.setVisibility(GONE);
        state = CountdownState.IDLE;
        freezeText.setPadding(0,0,0,0);
        frozenText.setPadding(0,0,0,0);
        textContainer.setBackgroundResource(R.drawable.freeze_dark_rounded_corners_bg);
    }

    /**
     * Unlike the other state overrides, this one does not call the base version. It stops the
     * timer, swaps in the gradient background, adds the same 18 dp padding as showAnswer and sets
     * the state to FROZEN.
     */
    @Override
    public void showFrozenState() {
        timerActive = false;
        keyImage.setVisibility(GONE);
        textContainer.setBackgroundResource(R.drawable.gradient_sold_button);
        freezeText.setPadding(AppUtils.dpToPx(18, getResources()),0,0,0);
        frozenText.setPadding(AppUtils.dpToPx(18, getResources()),0,0,0);
        state = CountdownState.FROZEN;
    }

    @Override
    public void setOvalAnswer(boolean answer) {
        // The base behaviour runs first, and the SOLD oval background is set afterwards so it is
        // the one that remains.
        super.setOvalAnswer(answer);
        if (answer) {
            showCorrectState();
        } else {
            showIncorrectState();
        }
    }

    public SoldCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoldCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SoldCountdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
