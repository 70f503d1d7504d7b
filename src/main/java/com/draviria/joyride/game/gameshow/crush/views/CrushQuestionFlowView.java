/*
 * A two-option question flow for the crush game show. initOptionViews inflates the answer layout
 * and registers both option views with this flow as their callback. showOptions binds question
 * options to them, hides them, and reveals each with a staggered bubble animation posted on the
 * screen handler; without a delay or handler it shows them at once. After a turn, showResults
 * writes each option's vote percentage, while setUpResolutions and refreshOptions size, place and
 * repaint the pair. Several methods cast the inherited option list to CrushOptionView, so the
 * layout must hold CrushOptionView instances.
 */
package com.draviria.joyride.game.gameshow.crush.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.crush.CrushTurnResultData;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.util.ArrayList;
import java.util.List;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;
import app.gameshow.scene.layout.ViewBounds;
import app.support.Logger;
import app.battle.analytics.JoyrideUtils;
import app.util.Utils;

public class CrushQuestionFlowView extends QuestionFlowView {

    public CrushQuestionFlowView(Context context) {
        super(context);
    }

    public CrushQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrushQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CrushQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initOptionViews() {
        // Inflates into this view, so view1 and view2 are found among its children. Setting this
        // flow as each option's callback is how an option's selection reaches the flow.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_answer_crush, this);
        optionViews = new ArrayList<>();
        optionViews.add((BaseOptionView) view.findViewById(R.id.view1));
        optionViews.add((BaseOptionView) view.findViewById(R.id.view2));
        for (BaseOptionView optionView : optionViews) {
            optionView.setCallback(this);
        }
    }

    @Override
    public void showOptions(long screenStartTimestamp, int questionNumber, BaseGameContent question, boolean isInteractive, OptionsSelectionListener optionsSelectionListener, Handler screenHandler, int optionAnimationDelay, boolean showPercentage, boolean canSelectInitially, GameShowTheme gameShowTheme, boolean userInLifeHubQuestionSet) {
        // Theme and question are applied first. If setQuestion leaves no game content, the method
        // returns before the listener, lock or option state are touched.
        setGameShowTheme(gameShowTheme);

        for (BaseOptionView optionView : optionViews) {
            optionView.setViews(gameShowTheme);
        }
        setQuestion(questionNumber, question);
        if (getGameContent() == null) {
            return;
        }
        this.selectionListener = optionsSelectionListener;
        this.isInteractive = isInteractive;
        optionsLocked = false;
        // showPercentage is also passed to bindOption as its reset flag, and here it clears any
        // previous selection index to -1.
        if (showPercentage) {
            selectedOptionIndex = -1;
        }

        List<View> allOptionViews = new ArrayList<>();
        // With fewer than two option views the list stays empty, so nothing is bound or shown.
        if (optionViews.size() >= 2) {
            allOptionViews.add(optionViews.get(0));
            allOptionViews.add(optionViews.get(1));
        }

        int index = 0;
        // optionNumber starts at -1 and is raised to 0 at the first option view, then advances by
        // one per option view. A non-option view would carry -1 into its own delayed task. With
        // the two options, indices 0 and 1 bind options 0 and 1.
        for (int optionNumber = -1; index < allOptionViews.size(); ++index) {
            View optionView = allOptionViews.get(index);
            optionView.clearAnimation();
            int nextOptionNumber;
            if (optionView instanceof BaseOptionView) {
                if (optionNumber < 0) {
                    optionNumber = 0;
                }
                nextOptionNumber = optionNumber + 1;
                BaseOptionView baseOptionView = (BaseOptionView) optionView;
                // Gravity 17 equals Gravity.CENTER.
                baseOptionView.bindOption(getOption(optionNumber), isInteractive, showPercentage, 17);
                baseOptionView.setCanSelectInitially(canSelectInitially);
            } else {
                nextOptionNumber = optionNumber;
                optionNumber = -1;
            }

            optionView.setVisibility(INVISIBLE);

            // Start the animation for this option after a delay; index + 1 keeps
            // the first option from starting at time 0.
            if (optionAnimationDelay > 0 && screenHandler != null) {
                // Example: with an optionAnimationDelay of 250, the first option starts 250 ms
                // after this call and the second at 500 ms.
                screenHandler.postDelayed(new AnimationStarter(this, questionNumber, optionNumber, screenStartTimestamp, optionView),
                        (index + 1) * optionAnimationDelay);
            } else {
                // Alpha is set to 1 so the view shows fully opaque even if an earlier animation
                // changed it.
                optionView.setAlpha(1.0f);
                optionView.setVisibility(VISIBLE);
            }
            optionNumber = nextOptionNumber;
        }

        // hide any option views left over
        if (index < allOptionViews.size()) {
            for (int i = index; i < allOptionViews.size(); i++) {
                View optionView = allOptionViews.get(i);
                optionView.clearAnimation();
                optionView.setVisibility(GONE);
            }
        }
    }

    /**
     * Percentages are applied in order, and only when there is exactly one per option view. Result
     * data of another type, or a null array, ends in the catch and is only logged.
     */
    public void showResults(GameShowTurnResult turnResult) {
        try {
            if (optionViews != null && optionViews.size() == ((CrushTurnResultData) turnResult.getResultData()).getPercentagesArray().length) {
                for (int i = 0; i < optionViews.size(); i++) {
                    ((CrushOptionView) optionViews.get(i)).showPercentage(((CrushTurnResultData) turnResult.getResultData()).getPercentagesArray()[i]);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void applyTheme(GameType gameType, GameShowTheme gameShowTheme) {

    }

    /**
     * Marks every option as multiplier-active.
     */
    @Override
    public void enableMultiplier() {
        if (!optionViews.isEmpty()) {
            for (BaseOptionView optionView : optionViews) {
                ((CrushOptionView) optionView).setMultiplierActive(true);
            }
        }
    }

    /**
     * Acts only when exactly two options exist. Each option not picked through setInteractive is
     * greyed, while the picked one keeps its look.
     */
    public void refreshOptions() {
        if (this.optionViews != null && this.optionViews.size() == 2) {
            // The double cast through the raw List type is unchecked, so an element that is not a
            // CrushOptionView fails with a ClassCastException when the loop reads it.
            for (CrushOptionView view : (List<CrushOptionView>) (List) this.optionViews) {
                view.refreshIfUnselected();
            }
        }
    }

    /**
     * The first option takes the left bounds and the second the right. Each is sized from its
     * bounds and then moved horizontally to that bounds' left edge.
     */
    public void setUpResolutions(ViewBounds leftObject, ViewBounds rightObject) {
        if (this.optionViews != null && this.optionViews.size() == 2) {
            ((CrushOptionView) this.optionViews.get(0)).setUpResolutionObject(leftObject);
            this.optionViews.get(0).setX(leftObject.left);

            ((CrushOptionView) this.optionViews.get(1)).setUpResolutionObject(rightObject);
            this.optionViews.get(1).setX(rightObject.left);
        }
    }

    /**
     * A delayed task that keeps the values showOptions had when it posted it, so each option logs
     * and animates with its own number and view.
     */
    static class AnimationStarter implements Runnable {

        final CrushQuestionFlowView flowView;
        final int questionNumber;
        final int optionNumber;
        final long timestamp;
        final View view;

        public AnimationStarter(CrushQuestionFlowView flowView, int questionNumber, int optionNumber, long timestamp, View view) {
            this.flowView = flowView;
            this.questionNumber = questionNumber;
            this.optionNumber = optionNumber;
            this.timestamp = timestamp;
            this.view = view;
        }

        @Override
        public void run() {
            // Time to start the animation.
            Logger.log(Log.INFO, "Shows::QFlowView", Utils.newBuilderString(
                    "initialize::animation::start question_num: ").append(questionNumber).append(" option number: ").append(optionNumber).toString());
            // Option number 0 is not logged, so with two options only the second one's start and
            // end are reported.
            if (optionNumber > 0) {
                flowView.logAnimationEvent(questionNumber, optionNumber, timestamp, true);
            }
            // The end listener logs the matching end event once the bubble animation completes.
            JoyrideUtils.playAppearsBubbleFastAnimation(view, flowView.getContext(), new EndListener(this));
        }

        /**
         * Reads every value from its starter, so the end event carries the same question, option
         * and timestamp as the start event.
         */
        static class EndListener implements JoyrideAnimationUtils.AnimationListener {

            final AnimationStarter starter;

            public EndListener(AnimationStarter starter) {
                this.starter = starter;
            }

            @Override
            public void onAnimationEnd() {
                // The same rule as the start log, so start and end events are logged in pairs.
                if (starter.optionNumber > 0) {
                    starter.flowView.logAnimationEvent(starter.questionNumber, starter.optionNumber,
                            starter.timestamp, false);
                }
            }


        }

    }
}
