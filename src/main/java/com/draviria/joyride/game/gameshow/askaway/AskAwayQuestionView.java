/*
 * A question view for the ask-away show, built on the trivia crush button view. It swaps in its
 * own layout with a bars background, binds content straight into the question flow, and narrows
 * the base's counter and freeze-countdown handling. Freeze countdown updates run only for
 * questions that are not final; on the final question the countdown is hidden and new values are
 * dropped. The qualifier and answer-state hooks are empty, so base calls to them do nothing here.
 */
package com.draviria.joyride.game.gameshow.askaway;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.game.model.BaseGameContent;

import app.gameshow.host.ChannelDefs.AnswerState;

public class AskAwayQuestionView extends TriviaCrushButtonView {

    public View barsBackground;

    public AskAwayQuestionView(Context context) {
        super(context);
    }

    public AskAwayQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AskAwayQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AskAwayQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ask_away_question;
    }

    public void bindContent(int index, BaseGameContent content) {
        questionFlowView.setQuestion(index, content);
    }

    @Override
    public void setHasQualifierRun(boolean hasQualifierRun) {
    }

    /**
     * Casts the shared question flow view, so the layout must supply a QuestionFlowView there or
     * this throws ClassCastException.
     */
    public void setAmIPassiveParticipant(boolean amIPassiveParticipant) {
        ((QuestionFlowView) questionFlowView).setAmIPassiveParticipant(amIPassiveParticipant);
    }

    /**
     * Relies on the base inflating the layout from getLayoutId. That layout must contain
     * barsBackground, or setBackgroundResource fails on a null view.
     */
    @Override
    public View inflateViews(AttributeSet attrs) {
        View v = super.inflateViews(attrs);
        barsBackground = v.findViewById(R.id.barsBackground);
        barsBackground.setBackgroundResource(R.drawable.background_bars);
        return v;
    }

    /**
     * Looks the view up by id on every call instead of caching it. The cast assumes the layout
     * declares an AskAwayCountDownView under that id.
     */
    @Override
    public AskAwayCountDownView getFreezeCountDown() {
        return (AskAwayCountDownView) findViewById(R.id.freezeCountDown);
    }

    /**
     * The bars become visible before the base call, so they are already present when the question
     * info is shown.
     */
    @Override
    public void showQuestionInfo(Runnable onCompleted) {
        barsBackground.setVisibility(VISIBLE);
        super.showQuestionInfo(onCompleted);
    }

    /**
     * The bars are hidden as soon as the base call returns, not from inside onCompleted.
     */
    @Override
    public void hideQuestionInfo(Runnable onCompleted) {
        super.hideQuestionInfo(onCompleted);
        barsBackground.setVisibility(INVISIBLE);
    }

    @Override
    public void setAnswerState(AnswerState selected) {
    }

    /**
     * True only for a set flag with a wrong answer: flag true and correct false gives true, while
     * a correct answer always gives false.
     */
    @Override
    public boolean resolveFlag(boolean flag, boolean selectedAnswerIsCorrect) {
        return flag && !selectedAnswerIsCorrect;
    }

    /**
     * Whether the answer was correct is ignored; only finalQuestion decides between showing and
     * hiding the countdown.
     */
    @Override
    public void updateCounters(boolean correct, boolean finalQuestion) {
        if (finalQuestion == false) {
            getFreezeCountDown().showFreezeCountdown();
        } else {
            getFreezeCountDown().setVisibility(INVISIBLE);
        }
    }

    /**
     * On a final question the new value is dropped and the base never receives it.
     */
    @Override
    public void setFreezeCountValue(int value, boolean finalQuestion) {
        if (finalQuestion == false) {
            super.setFreezeCountValue(value, false);
        }
    }

    @Override
    public void showFreezeCountDown(boolean finalQuestion) {
        if (finalQuestion == false) {
            getFreezeCountDown().setVisibility(VISIBLE);
        }
    }
}
