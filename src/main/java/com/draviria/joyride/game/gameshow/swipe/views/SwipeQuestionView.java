/*
 * Question screen for the swipe game, built on MusicManiaQuestionView with its own layout. It
 * sends the option work to a SwipeQuestionFlowView, and every helper that casts questionFlowView
 * assumes that type. showOptions defers through OptionShowRunnable for a delay set by the event
 * listener, and that runnable calls back notifyOptionsShown. showTurnResult clears the waiting
 * message, can redraw the options, shows the results, and sets the freeze countdown and star
 * counter for the turn. The guest flag is stored here and passed to the flow view, and it also
 * changes the question wording and which result widgets appear.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TcBFreezeCountdownView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;

import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;
import app.util.Utils;

public class SwipeQuestionView extends MusicManiaQuestionView {
    public TextView waitingText;
    /**
     * Read by updateInfo, showTurnResult and setIsGuest.
     */
    public boolean isGuest;

    public SwipeQuestionView(Context context) {
        super(context);
    }

    public SwipeQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Static accessor that OptionShowRunnable uses to reach rootLayout.
     */
    public static ConstraintLayout getConstraintLayout(SwipeQuestionView view) {
        return view.rootLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_swipe_question;
    }

    @Override
    public View inflateViews(AttributeSet attrs) {
        // The base class inflates getLayoutId()'s layout, after which the waiting label is looked
        // up in it.
        View view = super.inflateViews(attrs);
        waitingText = view.findViewById(R.id.tvWaitingForPlayers);
        return view;
    }

    @Override
    public void setUpQuestionInfoView(View view) {
        // updateInfo writes to this view, so it must come from the swipe layout's own id.
        prizeInfoView = view.findViewById(R.id.questionInfoMM);
    }

    @Override
    public void showAnswerFeedback(String correctAnswer, int closestAnswerPosition, boolean isInteractive, boolean isGuest, AnswerState savedAnswer, boolean travelScreen) {
        // The flow view is always shown, and the saved answer result is drawn only for the travel
        // screen.
        questionFlowView.setVisibility(View.VISIBLE);

        if (travelScreen) {
            showAnswerResult(correctAnswer, savedAnswer);
        }
    }

    @Override
    public void animateQuestionIn(final long timestamp,
                                  BaseGameContent content,
                                  final int zeroBasedIndex,
                                  final int count,
                                  final int questionIndex,
                                  final int timeLimit,
                                  final boolean scrollable,
                                  final boolean isActive,
                                  final boolean showOptions,
                                  final boolean showAnswerResult,
                                  boolean fromCache,
                                  Runnable onShowTextFinished, Runnable onShowOptionsFinished, boolean fromUndo) {

        // Clipping is turned on while the question animates in, and OptionShowRunnable turns it
        // off when the options appear.
        rootLayout.setClipChildren(true);
        super.animateQuestionIn(timestamp, content, zeroBasedIndex, count, questionIndex, timeLimit, scrollable, isActive, showOptions, showAnswerResult, fromCache, onShowTextFinished, onShowOptionsFinished, fromUndo);
    }

    @Override
    public void showOptions(final long timestamp,
                            final int questionIndex,
                            final BaseGameContent content,
                            final boolean isActive,
                            final Handler handler,
                            final int animationType,
                            final boolean revealAnswer,
                            boolean shouldLockOption, int flowViewColor) {
        // The listener's delay is in seconds, so 2 becomes 2000 ms. The listener must be set here,
        // and shouldLockOption reaches the runnable as skipFreeze.
        handler.postDelayed(new OptionShowRunnable(this, shouldLockOption, timestamp, questionIndex, content, isActive, handler, revealAnswer, animationType), getGSQuestionViewEventListener().getDelayForShowingOptions()*1000);
    }

    @Override
    public void notifyOptionsShown(int animationType, boolean isBothScrollable) {
        // Only animationType is forwarded, so the second argument does not affect the callback.
        if (getGSQuestionViewEventListener() != null) {
            getGSQuestionViewEventListener().onOptionsShown(animationType);
        }
    }

    @Override
    public void showTurnResult(final long nonEstimatedTimestamp,
                               BaseGameContent content,
                               final int questionIndex,
                               final GameShowTurnResult gameShowTurnResult,
                               final boolean fromServer,
                               Handler handler,
                               boolean showOptionFeedbackFirst, boolean isFreezeOn) {
        // Cleared first so the waiting message does not stay on screen over the result.
        clearWaitingText();

        if (showOptionFeedbackFirst) {
            // Options are redrawn unselectable, with fromServer as the active flag and isFreezeOn
            // as the hide flag.
            questionFlowView.showOptions(nonEstimatedTimestamp, questionIndex,  content, fromServer, this, handler, 100, true, false, gameShowTheme.get(), isFreezeOn);
        }

        questionFlowView.showResults(content, gameShowTurnResult, fromServer, handler, false, isFreezeOn);
        selectedOption = questionIndex;

        // The freeze countdown is removed for hidden or guest views.
        if (hidden || isGuest) {
            hideFreezeCountdown();
        }

        StarsCounterView starCounter = getRootView().findViewById(R.id.starsCounter);
        // The star counter shows only for a server result with no freeze for a non-guest. Any of
        // the opposite cases makes it INVISIBLE. It is looked up from the root view, so
        // starsCounter must exist there.
        if (starCounter.getVisibility() != View.VISIBLE && fromServer && !isFreezeOn && !isGuest) {
            starCounter.setVisibility(View.VISIBLE);
        } else if (!fromServer || isFreezeOn || isGuest) {
            starCounter.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAnswered(boolean selectionLock) {
        // The countdown is marked SELECTED regardless of selectionLock.
        getFreezeCountDown().setCurrentState(TcBFreezeCountdownView.CountdownState.SELECTED);
    }

    @Override
    public void updateInfo(String questionFormatted, String gameShowTitle, InfoType type, boolean hasAudio) {
        String effectForGuest = questionFormatted;
        // With audio, the question text is replaced by "Who's your favourite?" for a guest and
        // "Who's their favourite?" otherwise. Without audio, the formatted question is kept.
        if (hasAudio) {
            String prefix = "Who's ";
            StringBuilder stringBuilder = Utils.newBuilderString(prefix);
            effectForGuest = Utils.concatThree(stringBuilder.toString(), isGuest ? "your" : "their", " favourite?").toString();
        }
        prizeInfoView.setVisibility(View.INVISIBLE);

        prizeInfoView.showPrizeQuestionInfo(getGameType(), type, gameShowTitle, effectForGuest, gameShowTheme.get(), hasAudio);
    }

    public void clearWaitingText() {
        waitingText.setText("");
        waitingText.setVisibility(View.GONE);
    }

    public void activateMultipliers() {
        ((SwipeQuestionFlowView)questionFlowView).enableMultiplier();
    }

    public void hideSwipeView() {
        ((SwipeQuestionFlowView)questionFlowView).hideSwipeView();
    }

    public void showWaitingMessage() {
        // Both option views are hidden. SwipeQuestionFlowView.showResults restores the list when
        // there is more than one profile.
        waitingText.setText("Waiting for \nPlayers to Answer");
        waitingText.setVisibility(View.VISIBLE);

        ((SwipeQuestionFlowView)questionFlowView).getSwipeView().setVisibility(View.GONE);

        if (((SwipeQuestionFlowView)questionFlowView).getScrollView() != null) {
            ((SwipeQuestionFlowView) questionFlowView).getScrollView().setVisibility(View.GONE);
        }
    }

    public void showMultiplierCountdown(boolean canDismissFreeze, FreezeCountButtonDelegate delegate) {
        // The countdown is always made visible, but only a dismissible freeze gets the
        // "Multiplier" labels and the delegate.
        getFreezeCountDown().setVisibility(View.VISIBLE);
        if (canDismissFreeze) {
            getFreezeCountDown().showFreezeLayout();
            getFreezeCountDown().setFrozenText("Multiplier");
            getFreezeCountDown().setFreezeText("Multiplier");
            getFreezeCountDown().setFreezeCountButtonDelegate(delegate);
            getFreezeCountDown().setWatcher(false);
        }
    }

    /**
     * The flow view treats this flag as isActive: false moves a visible card to IDLE, and true
     * makes a visible list selectable.
     */
    public void setFlowIdle(boolean shouldLockOption) {
        ((SwipeQuestionFlowView) questionFlowView).setIdleState(shouldLockOption);
    }

    /**
     * The same flag is used as isActive for the disabled state and as shouldHide for the reset,
     * and the state is set before the selection is reset.
     */
    public void setFlowDisabled(boolean isInteractive) {
        ((SwipeQuestionFlowView) questionFlowView).setDisabledIdleState(isInteractive);
        ((SwipeQuestionFlowView) questionFlowView).resetSelection(isInteractive);
    }

    public boolean handleBackPressed(boolean isActive) {
        return ((SwipeQuestionFlowView) questionFlowView).handleBackPressed(isActive);
    }

    public void setIsActiveGuest(boolean isInteractive) {
        ((SwipeQuestionFlowView) questionFlowView).setIsActiveGuest(isInteractive);
    }

    /**
     * Stored here for updateInfo and showTurnResult, and forwarded so both child views of the flow
     * view receive it.
     */
    public void setIsGuest(boolean result) {
        isGuest = result;
        ((SwipeQuestionFlowView) questionFlowView).setIsGuest(isGuest);
    }
}
