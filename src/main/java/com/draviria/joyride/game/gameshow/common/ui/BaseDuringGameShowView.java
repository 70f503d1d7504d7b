/*
 * Base layout for the views shown while a game show is running. Most display methods have empty
 * bodies, so a subclass overrides only the hooks it needs and calls to the others do nothing.
 * Option selection events from child views arrive through the OptionsSelectionListener interface
 * and are passed on to an outer listener when one is set; a selection also updates the answered
 * state through setAnswered. The theme is held weakly, and a question-view event listener is
 * stored for others to fetch.
 */
package com.draviria.joyride.game.gameshow.common.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.GSQuestionViewEventListener;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;

import java.lang.ref.WeakReference;

import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;

public class BaseDuringGameShowView extends RelativeLayout implements OptionsSelectionListener {

    /**
     * Held through a WeakReference so this view does not keep the theme reachable; readers must
     * call get and handle null, and the field itself is null until setGameShowTheme runs.
     */
    public WeakReference<GameShowTheme> gameShowTheme;
    public GSQuestionViewEventListener questionViewEventListener;
    public OptionsSelectionListener optionsSelectionListener;

    public BaseDuringGameShowView(Context context) {
        super(context);
    }

    public BaseDuringGameShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDuringGameShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, which is why it
     * carries this annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseDuringGameShowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void reset() {
    }

    public void showQuestion(int duration, int width, String fbId, InfoType questionLayout) {
    }

    public void setQuestionState(InfoType infoType) {
    }

    public void setAnswerState(AnswerState answerState) {
    }

    public void setAnswered(boolean answered) {
    }

    /**
     * The default does nothing, so the timer callbacks passed here are never run unless a subclass
     * runs them.
     */
    public void showGameContent(long currTime, BaseGameContent gameContent, int socialCallAmount, int viewerCount, String winningPrize, int type, boolean showCorrectAnswer, boolean showSelectedAnswer, boolean hideSkipOption, int numPlayersAccepted, boolean showWagerToOver, boolean showTimerImmediate, Runnable callQuestionTimeUp, Runnable callLifeLineTimerUp, boolean isHost) {
    }

    public void showTurnResult(long uniqueQuestionId, BaseGameContent gameContent, int currentTimeout, GameShowTurnResult turnResult, boolean freeze, Handler disableAnswerListener, boolean roundActive, boolean oneMoreShowQuestion) {
    }

    public void showMessage(String message, String userName, int amountWon) {
    }

    @Override
    public void onOptionSelected(int optionId, boolean allowSocialCall, boolean actualChoice) {
        // Reading the field once into a local means the null check and the call use the same
        // listener even if setOptionsSelectionListener changes it in between.
        OptionsSelectionListener optionsSelectionListener = this.optionsSelectionListener;
        if (optionsSelectionListener != null) {
            optionsSelectionListener.onOptionSelected(optionId, allowSocialCall, actualChoice);
        }
        // Runs after forwarding, whether or not a listener is set; a selection with actualChoice
        // false calls setAnswered(false).
        setAnswered(actualChoice);
    }

    @Override
    public void onViewerOptionSelecting() {
        OptionsSelectionListener optionsSelectionListener = this.optionsSelectionListener;
        if (optionsSelectionListener != null) {
            optionsSelectionListener.onViewerOptionSelecting();
        }
    }

    @Override
    public void onExpiredOptionSelected(int optionId) {
        OptionsSelectionListener optionsSelectionListener = this.optionsSelectionListener;
        if (optionsSelectionListener != null) {
            optionsSelectionListener.onExpiredOptionSelected(optionId);
        }
    }

    public GSQuestionViewEventListener getGSQuestionViewEventListener() {
        return questionViewEventListener;
    }

    public void setGSQuestionViewEventListener(GSQuestionViewEventListener questionViewEventListener) {
        this.questionViewEventListener = questionViewEventListener;
    }

    public void setGameShowTheme(GameShowTheme gameShowTheme) {
        // Each call wraps the theme in a new WeakReference; passing null stores a reference whose
        // get returns null.
        this.gameShowTheme = new WeakReference<>(gameShowTheme);
    }

    /**
     * Null turns off forwarding of selection events.
     */
    public void setOptionsSelectionListener(OptionsSelectionListener optionsSelectionListener) {
        this.optionsSelectionListener = optionsSelectionListener;
    }
}
