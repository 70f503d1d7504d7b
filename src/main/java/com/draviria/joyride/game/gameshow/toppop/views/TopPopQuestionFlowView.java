/*
 * Question flow for two options, laid out from view_answer_top_pop as first card, "or" separator,
 * second card. showOptions binds both cards from the TopPopGSQuestion content and reveals the
 * three views either at once or one by one through delayed AnimationStarter posts. The setters
 * pass guest and multiplier settings on to each TopPopOptionView, so optionViews must already be
 * filled by initOptionViews. Correctness is decided by the question's own isCorrectAnswer.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;

public class TopPopQuestionFlowView extends QuestionFlowView {
    /**
     * Separator between the two cards; showOptions recolours it and reveals it in the middle slot.
     */
    public TextView orText;

    public void setGuestingEnabled(boolean isEnabled) {
        // Each element is cast to TopPopOptionView as it is iterated, so any other view type in
        // the list would throw ClassCastException.
        for (TopPopOptionView optionView : (List<TopPopOptionView>) (List) this.optionViews) {
            optionView.setGuestingEnabled(isEnabled);
        }
    }

    public TopPopQuestionFlowView(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void initOptionViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_top_pop, this);
        // The list holds exactly these two cards, and showOptions relies on that when it indexes 0
        // and 1.
        this.optionViews = new ArrayList();
        this.optionViews.add(root.findViewById(R.id.view1));
        this.optionViews.add(root.findViewById(R.id.view2));
        this.orText = root.findViewById(R.id.tvOrTopPop);
        for (BaseOptionView optionView : this.optionViews) {
            optionView.setCallback(this);
        }
    }

    @Override
    public void applyTheme(GameType gameType, GameShowTheme gameShowTheme) {
    }

    @Override
    public int getOptionsCount() {
        // Counted from the question content rather than from optionViews; the content must be a
        // TopPopGSQuestion with a non-null option list.
        return ((TopPopGSQuestion) getGameContent()).getOptions().size();
    }

    @Override
    public void enableMultiplier() {
        // Cards that are already selected switch to the multiplier background at once; the others
        // use it when their selection pulse ends.
        if (!this.optionViews.isEmpty()) {
            for (TopPopOptionView optionView : (List<TopPopOptionView>) (List) this.optionViews) {
                optionView.setMultiplierActive(true);
            }
        }
    }

    public void setActiveGuestingEnabled(boolean isEnabled) {
        for (TopPopOptionView optionView : (List<TopPopOptionView>) (List) this.optionViews) {
            optionView.setActiveGuestingEnabled(isEnabled);
        }
    }

    @Override
    public QuestionOption getOption(int index) {
        // index must be a valid index into the question's options.
        return (QuestionOption) ((TopPopGSQuestion) getGameContent()).getOptions().get(index);
    }

    public void setGuestProfileUrl(String profileUrl) {
        for (TopPopOptionView optionView : (List<TopPopOptionView>) (List) this.optionViews) {
            optionView.setGuestImageURL(profileUrl);
        }
    }

    @Override
    public boolean isCorrectAnswer2(BaseGameContent baseGameContent, GameShowTurnResult gameShowTurnResult, Integer optionIndex) {
        TopPopGSQuestion topPopGSQuestion = (TopPopGSQuestion) baseGameContent;
        // The answer is checked against the question content alone.
        return topPopGSQuestion.isCorrectAnswer(optionIndex);
    }

    public TopPopQuestionFlowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void showOptions(long showId, int questionNumber, BaseGameContent baseGameContent, boolean isInteractive, OptionsSelectionListener optionsSelectionListener, Handler handler, int delay, boolean isNextQuestion, boolean canSelectInitially, GameShowTheme gameShowTheme, boolean isGamePlay) {
        // Grey separator when the showing is not interactive, white when it is.
        if (!isInteractive) {
            this.orText.setTextColor(getResources().getColor(R.color.white));
            this.orText.setBackgroundResource(R.drawable.oval_grey);
        } else {
            this.orText.setTextColor(getResources().getColor(R.color.black));
            this.orText.setBackgroundResource(R.drawable.freeze_white_circle);
        }
        setGameShowTheme(gameShowTheme);
        for (BaseOptionView optionView : this.optionViews) {
            optionView.setViews(gameShowTheme);
        }
        // If getGameContent() returns null after this call, the listener, flags, selection and
        // views are all left as they were.
        setQuestion(questionNumber, baseGameContent);
        if (getGameContent() != null) {
            this.selectionListener = optionsSelectionListener;
            this.isInteractive = isInteractive;
            // Every showing unlocks the options, but the selected index is cleared only for a new
            // question, so rebuilding the same question keeps the player's pick.
            this.optionsLocked = false;
            if (isNextQuestion) {
                this.selectedOptionIndex = -1;
            }
            List displayedViews = new ArrayList();
            // With fewer than two option views, nothing is bound or displayed.
            if (this.optionViews.size() >= 2) {
                displayedViews.add((View) this.optionViews.get(0));
                displayedViews.add(this.orText);
                displayedViews.add((View) this.optionViews.get(1));
            }
            // Option index of the current view; -1 for the separator.
            int optionIndex = -1;
            int position = 0;
            while (position < displayedViews.size()) {
                View view = (View) displayedViews.get(position);
                view.clearAnimation();
                int nextOptionIndex;
                // Each option view takes the next option index and nextOptionIndex carries the count past the
                // separator, so the three views get 0, -1 and 1.
                if (view instanceof BaseOptionView) {
                    if (optionIndex < 0) {
                        optionIndex = 0;
                    }
                    nextOptionIndex = optionIndex + 1;
                    ((BaseOptionView) view).bindOption(getOption(optionIndex), isInteractive, isNextQuestion, 17);
                    ((BaseOptionView) view).setCanSelectInitially(canSelectInitially);
                } else {
                    nextOptionIndex = optionIndex;
                    optionIndex = -1;
                }
                // The view is hidden first on both paths. Without a positive delay or a handler it
                // is shown at full alpha at once; otherwise it waits for the posted
                // AnimationStarter.
                view.setVisibility(View.INVISIBLE);
                if (delay <= 0 || handler == null) {
                    view.setAlpha(1.0f);
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Staggered by position, e.g. delay = 100 gives 100, 200 and 300 ms.
                    handler.postDelayed(new AnimationStarter(this, questionNumber, optionIndex, showId, view), (long) ((position + 1) * delay));
                }
                position++;
                optionIndex = nextOptionIndex;
            }
            if (position < displayedViews.size()) {
                while (position < displayedViews.size()) {
                    View hiddenView = (View) displayedViews.get(position);
                    hiddenView.clearAnimation();
                    hiddenView.setVisibility(View.GONE);
                    position++;
                }
            }
        }
    }
}
