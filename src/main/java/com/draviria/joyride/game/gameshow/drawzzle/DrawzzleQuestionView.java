/*
 * Drawzzle variant of the MusicMania question screen: it swaps in its own layout, keeps the freeze
 * countdown hidden, and holds the question flow view out of sight until a question is presented.
 * showGameContent hides the answer area before delegating, and presentQuestion reveals it after
 * the superclass has run. showTurnResult reveals it again and draws the answer first in its puzzle
 * state, then with the correct answer and the counts.
 */
package com.draviria.joyride.game.gameshow.drawzzle;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.drawzzle.views.DrawzzleQuestionFlowView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;

public class DrawzzleQuestionView extends MusicManiaQuestionView {
    public DrawzzleQuestionView(Context context) {
        super(context);
    }

    public DrawzzleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawzzleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DrawzzleQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_drawzzle_question;
    }


    /**
     * When the question has not started, the countdown is put in watcher mode; in every case its
     * bar is reset and it is hidden, which matches shouldUseFreezeCountdown returning false.
     */
    @Override
    public void prepareFreezeCountdown(boolean questionStarted, boolean enableWatcher) {
        if (!questionStarted) {
            getFreezeCountDown().setWatcher(true);
        }
        getFreezeCountDown().resetTimeBar();
        getFreezeCountDown().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldUseFreezeCountdown() {
        return false;
    }

    /**
     * Empty override, so no answer details are shown for this game.
     */
    @Override
    public void showAnswerDetails(BaseGameContent question, Runnable end) {
    }

    @Override
    public void showGameContent(long createdAt, BaseGameContent gameContent, int currIndex, int qSize, String qStatus, int duration, boolean showTimer, boolean isTimed, boolean showResult, int waitTime, boolean isContinue, boolean isDoublePointQuestion, Runnable onOptionsVisible, Runnable onQuestionDone, boolean fullWidthVideo) {
        // Keep the results count and answer views hidden until the question is presented
        findViewById(R.id.llResultsCountContainer).setVisibility(GONE);
        // INVISIBLE keeps the flow view's space; the cast on the next line requires the flow view
        // from this layout to be a DrawzzleQuestionFlowView, and any other type throws
        // ClassCastException.
        questionFlowView.setVisibility(View.INVISIBLE);
        ((DrawzzleQuestionFlowView)questionFlowView).hideAnswerViews();
        super.showGameContent(createdAt, gameContent, currIndex, qSize, qStatus, duration, showTimer, isTimed, showResult, waitTime, isContinue, isDoublePointQuestion, onOptionsVisible, onQuestionDone, fullWidthVideo);
    }

    @Override
    public void presentQuestion(long createdAt, BaseGameContent gameContent, int currIndex, int qSize, int duration, int waitTime, boolean showTimer, boolean isTimed, boolean showResult, boolean isContinueQuestion, boolean isDoublePointQuestion, Runnable onOptionsVisible, Runnable onQuestionDone, boolean fullWidthVideo) {
        super.presentQuestion(createdAt, gameContent, currIndex, qSize, duration, waitTime, showTimer, isTimed, showResult, isContinueQuestion, isDoublePointQuestion, onOptionsVisible, onQuestionDone, fullWidthVideo);
        // Shown only after the superclass has presented the question, undoing the hiding done in
        // showGameContent.
        questionFlowView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTurnResult(long createdAt, BaseGameContent question, int selectedOption, GameShowTurnResult gameShowTurnResult, boolean isTimed, Handler handler, boolean showOptions, boolean isReplay) {
        questionFlowView.setVisibility(View.VISIBLE);
        if (showOptions) {
            questionContainer.setBackgroundColor(gameShowTheme.get().questionViewBackColor);
            // Passing true for showResult makes the flow view show the jumbled letters and the
            // masked answer; showResults then replaces that text with the correct answer and swaps
            // the jumbled row for the correct and incorrect counts.
            questionFlowView.showOptions(createdAt, selectedOption, question, isTimed, this, handler, 100, true, true, gameShowTheme.get(), isReplay);
        }
        questionFlowView.showResults(question, gameShowTurnResult, isTimed, handler, false, isReplay);
        this.selectedOption = selectedOption;
    }
}
