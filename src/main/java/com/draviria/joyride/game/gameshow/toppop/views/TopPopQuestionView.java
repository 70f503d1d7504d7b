/*
 * Question screen for this game. It extends the music question view with a waiting message, a
 * pre-bonus winner view and guest handling. It switches between the waiting message and the flow
 * view, and it passes guest and multiplier settings to its flow view, which the casts require to
 * be a TopPopQuestionFlowView. Guests get a hidden stars counter, no freeze countdown changes and
 * no answer result. setupFreezeCountdown can turn the freeze countdown into a multiplier button.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.sold.views.EliminatedWinnerViewCumulative;
import com.draviria.joyride.game.gameshow.tcrush.customViews.FreezeCountButtonDelegate;
import com.draviria.joyride.game.gameshow.tcrush.customViews.StarsCounterView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;

import app.gameshow.host.ChannelDefs.AnswerState;

public class TopPopQuestionView extends MusicManiaQuestionView {
    public EliminatedWinnerViewCumulative eliminatedWinnerView;
    /**
     * Set through setIsGuest and read at call time by showTurnResult, updateFreezeCountdown and
     * showAnswerFeedback.
     */
    public boolean isGuest;
    public TextView waitingText;

    public void enableMultiplierOptions() {
        this.questionFlowView.enableMultiplier();
    }

    public TopPopQuestionView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_top_pop_question;
    }

    @Override
    public void showTurnResult(long showId, BaseGameContent baseGameContent, int i, GameShowTurnResult gameShowTurnResult, boolean isInteractive, Handler handler, boolean rebuildOptions, boolean z3) {
        // The waiting message is cleared first, so the results always land on a visible flow view.
        showQuestionState();
        // rebuildOptions rebuilds the options with a 100 ms stagger, a fresh selection and options selectable
        // at once, before the results are drawn on them.
        if (rebuildOptions) {
            this.questionFlowView.showOptions(showId, i, baseGameContent, isInteractive, this, handler, 100, true, true, this.gameShowTheme.get(), z3);
        }
        // Results are drawn after any rebuild, so the rebuilt cards are the ones that receive
        // them.
        this.questionFlowView.showResults(baseGameContent, gameShowTurnResult, isInteractive, handler, false, z3);
        // The same i is passed to showOptions as the question number and stored here as
        // selectedOption.
        this.selectedOption = i;
        // A hidden screen still draws the results but keeps the freeze countdown invisible.
        if (this.hidden) {
            getFreezeCountDown().setVisibility(View.INVISIBLE);
        }
        StarsCounterView starsCounterView = getRootView().findViewById(R.id.starsCounter);
        // In effect the stars counter is visible only when isInteractive is set, z3 is not, and this is not a
        // guest; otherwise it is invisible. The root view must contain starsCounter.
        if (starsCounterView.getVisibility() != View.VISIBLE && isInteractive && !z3 && !this.isGuest) {
            starsCounterView.setVisibility(View.VISIBLE);
        } else if (!isInteractive || z3 || this.isGuest) {
            starsCounterView.setVisibility(View.INVISIBLE);
        }
    }

    public void setGuestingEnabled(boolean guestingEnabled) {
        ((TopPopQuestionFlowView) this.questionFlowView).setGuestingEnabled(guestingEnabled);
    }

    public void setGuestProfileUrl(String guestProfileUrl) {
        ((TopPopQuestionFlowView) this.questionFlowView).setGuestProfileUrl(guestProfileUrl);
    }

    @Override
    public void setAnswered(boolean answered) {
        // The countdown is marked selected only when answered is false.
        if (!answered) {
            getFreezeCountDown().markSelected();
        }
    }

    public void setupFreezeCountdown(boolean isMultiplier, FreezeCountButtonDelegate freezeCountButtonDelegate) {
        // The countdown is shown in both modes. Only the multiplier mode relabels it, wires the
        // delegate and passes false to setWatcher.
        getFreezeCountDown().setVisibility(View.VISIBLE);
        // With isMultiplier, the freeze layout serves as the multiplier button, with both labels reading
        // "Multiplier".
        if (isMultiplier) {
            getFreezeCountDown().showFreezeLayout();
            getFreezeCountDown().setFrozenText("Multiplier");
            getFreezeCountDown().setFreezeText("Multiplier");
            getFreezeCountDown().setFreezeCountButtonDelegate(freezeCountButtonDelegate);
            getFreezeCountDown().setWatcher(false);
        }
    }

    public TopPopQuestionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TopPopQuestionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopPopQuestionView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public View inflateViews(AttributeSet attributeSet) {
        View inflateViews = super.inflateViews(attributeSet);
        // Looked up right after the base inflation, so showWaitingForPlayers and showQuestionState
        // find the view in place.
        this.waitingText = inflateViews.findViewById(R.id.tvTpWaitingForPlayers);
        return inflateViews;
    }

    @Override
    public void bindPreBonusView(View view) {
        // Must run before hidePreBonusWinner, which dereferences eliminatedWinnerView.
        this.eliminatedWinnerView = view.findViewById(R.id.ewPreBonus);
    }

    public void setActiveGuestingEnabled(boolean activeGuestingEnabled) {
        ((TopPopQuestionFlowView) this.questionFlowView).setActiveGuestingEnabled(activeGuestingEnabled);
    }

    @Override
    public void hidePreBonusWinner() {
        // GONE is set only when the view is not already GONE, so repeated calls change nothing.
        if (this.eliminatedWinnerView.getVisibility() != View.GONE) {
            this.eliminatedWinnerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFreezeCountdown(boolean z) {
        // Guests get no change at all. Otherwise the freeze countdown runs when
        // shouldUseFreezeCountdown allows it and z is false. In every other case the plain
        // countdown is shown and the freeze one is hidden.
        if (!this.isGuest) {
            if (shouldUseFreezeCountdown() && !z) {
                getFreezeCountDown().showFreezeCountdown();
            } else {
                getFreezeCountDown().showCountdown();
                hideFreezeCountdown();
            }
        }
    }

    @Override
    public void showAnswerFeedback(String answerText, int i, boolean z, boolean z2, AnswerState answerState, boolean showResult) {
        this.questionFlowView.setVisibility(View.VISIBLE);
        // The flow view is always shown again; the result is shown only to non-guests and only
        // when showResult is set.
        if (showResult && !this.isGuest) {
            showAnswerResult(answerText, answerState);
        }
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public void showWaitingForPlayers() {
        // The newline splits the message over two lines, and the flow view stays laid out but
        // invisible.
        this.waitingText.setText("Waiting for \nPlayers to Answer");
        this.waitingText.setVisibility(View.VISIBLE);
        this.questionFlowView.setVisibility(View.INVISIBLE);
    }

    public void showQuestionState() {
        // Reverses showWaitingForPlayers, using GONE so the emptied message takes no space.
        this.waitingText.setText("");
        this.waitingText.setVisibility(View.GONE);
        this.questionFlowView.setVisibility(View.VISIBLE);
    }
}
