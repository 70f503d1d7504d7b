/*
 * Answer area for swipe questions, which picks one of two child views by the number of profiles in
 * the SwipeGSQuestion. One profile or fewer uses the swipe card, and more than one uses the
 * scroll-select list. showOptions binds the content, sets selection state and plays the entry
 * animation. The SwipeView reports swipes through onSelected, which turns the direction into an
 * option index and forwards it to the stored selection listener. showResults later reads that
 * index to mark the card correct or incorrect. The two child fields are assigned in
 * initOptionViews, so every other method depends on it having run.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.gameshow.swipe.views.scrollselect.ScrollSelectView;
import com.draviria.joyride.game.gameshow.swipe.views.swipeview.SwipeView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.analytics2.BiEventManager;
import app.gameshow.host.GameShowTheme;
import app.gameshow.swipe.view.SwipeViewState;
import app.domain.GameType;
import app.util.Utils;

public class SwipeQuestionFlowView extends QuestionFlowView implements SwipeViewSelectionCallBack {
    public SwipeView swipeView;
    public ScrollSelectView scrollSelectView;
    /**
     * Passed into each card bind and mirrored into both child views by setIsGuest.
     */
    public boolean isGuest;

    public SwipeQuestionFlowView(Context context) {
        super(context);
    }

    public SwipeQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Left empty, because the theme is applied in showOptions through setGameShowTheme and each
     * option view's setViews.
     */
    @Override
    public void applyTheme(GameType type, GameShowTheme theme) {
    }

    @Override
    public void initOptionViews() {
        // Inflating with this as the root attaches the layout's children directly to this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_swipe, this);
        optionViews = new ArrayList<BaseOptionView>();

        swipeView = view.findViewById(R.id.swipeView);
        scrollSelectView = view.findViewById(R.id.scrollSelect);

        for (BaseOptionView optionView : optionViews) {
            optionView.setCallback(this);
        }
    }

    @Override
    public int getOptionsCount() {
        // Uses the same profile count that showOptions and showResults use to choose between the
        // card and the list.
        return ((SwipeGSQuestion)getGameContent()).getProfiles().size();
    }

    /**
     * Synchronized so that overlapping calls, such as OptionShowRunnable and
     * SwipeQuestionView.showTurnResult, cannot interleave their updates to the shared selection
     * fields.
     */
    @Override
    public synchronized void showOptions(long timestamp,
                                         int questionIndex,
                                         BaseGameContent content,
                                         boolean isActive,
                                         OptionsSelectionListener selectionListener,
                                         Handler handler,
                                         int delayMillis,
                                         boolean animate,
                                         boolean isSelectable,
                                         GameShowTheme gameShowTheme,
                                         boolean shouldBeHidden) {

        setGameShowTheme(gameShowTheme);

        SwipeGSQuestion swipeGSQuestion = (SwipeGSQuestion) content;

        int questionCount = swipeGSQuestion.getProfiles().size();

        // For example, three profiles give the scroll list and one profile gives the card.
        if (questionCount > 1) {
            swipeView.hideAll();
            scrollSelectView.setVisibility(VISIBLE);
            // Relayout is requested because the visible child just changed.
            requestLayout();

            scrollSelectView.populate(content, isActive, isSelectable, shouldBeHidden, this);
        } else {
            // When the SwipeView has no option view, nothing is bound and optionViews keeps its
            // previous contents.
            if (swipeView.getSwipeOptionView() != null) {
                swipeView.show();

                SwipeOptionView optionView;
                optionView = swipeView.getSwipeOptionView();
                optionView.bind(swipeGSQuestion.getProfiles().get(0), swipeGSQuestion.getTitle(), isActive, animate, false, false, shouldBeHidden, this.isGuest);
                optionView.setCanSelectInitially(isSelectable);
                // The list is replaced with just this card, so setViews and enableMultiplier act
                // on it alone, and the scroll branch leaves the list as it was.
                optionViews.clear();
                optionViews.add(optionView);

                // The card state changes only on animated calls, and IDLE needs both an active
                // player and a selectable option. OptionShowRunnable passes isSelectable true, so
                // there isActive decides. showTurnResult passes false, which gives DISABLED_IDLE.
                if (animate) {
                    if (isActive && isSelectable) {
                        swipeView.setSwipeViewState(SwipeViewState.IDLE);
                    } else {
                        swipeView.setSwipeViewState(SwipeViewState.DISABLED_IDLE);
                    }
                }

                // Registering this routes swipes to onSelected.
                swipeView.setSwipeViewSelectionCallBack(this);
            }
        }

        //do it regardless of card or scroll select views
        for (BaseOptionView optionView : optionViews) {
            optionView.setViews(gameShowTheme);
        }

        setQuestion(questionIndex, content);
        // Returning here skips storing the listener and flags, although the child views above have
        // already been bound.
        if (getGameContent() == null) {
            return;
        }

        this.selectionListener = selectionListener;
        isInteractive = isActive;
        // Clearing the lock lets onSelected accept a choice for the new question.
        optionsLocked = false;

        if (animate) {

            // -1 marks "nothing chosen yet" until onSelected writes 1 or 0.
            selectedOptionIndex = -1;

            // Create listener
            final int questionIndexToLog = questionIndex;
            // Copies captured by the listener, so the end-of-animation log reports this call's
            // question index and timestamp.
            final long timestampToLog = timestamp;
            JoyrideAnimationUtils.AnimationListener listener = new JoyrideAnimationUtils.AnimationListener() {
                @Override
                public void onAnimationEnd() {
                    logAnimationEvent(questionIndexToLog, 1, timestampToLog, false);
                }
            };

            // The entry animation always runs on swipeView, even when the scroll list is the
            // visible child.
            JoyrideUtils.playAppearsBubbleFastAnimation(swipeView, getContext(), listener);
        }
    }

    @Override
    public boolean isCorrectAnswer2(BaseGameContent content, GameShowTurnResult result, Integer selection) {
        // Correctness is decided by the question itself from the selection, and the turn result is
        // not consulted.
        return ((SwipeGSQuestion)content).isCorrectAnswer(selection);
    }

    @Override
    public QuestionOption getOption(int choice) {
        return null;
    }

    @Override
    public void lockOptions(boolean showingTurnResult) {

        // The card is disabled whichever child is visible, and then the base class applies its own
        // lock handling.
        if (scrollSelectView.getVisibility() == VISIBLE) {
            scrollSelectView.allowSelection();
        }

        swipeView.disable();
        super.lockOptions(showingTurnResult);
    }

    @Override
    public void showResults(final BaseGameContent content,
                            final GameShowTurnResult result,
                            final boolean isActive,
                            Handler handler,
                            boolean delayOptionFeedback,
                            final boolean shouldHide) {
        // In the card branch, entries 0 and 1 of this array are read, so the result data must hold
        // at least two values there.
        int[] resultsArray = ((QuizzoTurnResultData) result.getResultData()).getResultsArray();

        // The reveal is bracketed by two analytics events for the same question number, with
        // is_start_flag "1" before the views update and "0" after.
        final Map<String, String> kvNS = Utils.newArrayMapTwo("is_start_flag",  "1");
        kvNS.put("question_num", "" + getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, kvNS);

        int optionCount = ((SwipeGSQuestion)content).getProfiles().size();
        if (optionCount > 1) {
            // The list may have been set GONE by SwipeQuestionView.showWaitingMessage, so it is
            // made visible again before showing the result.
            if (scrollSelectView.getVisibility() != VISIBLE) {
                scrollSelectView.setVisibility(VISIBLE);
            }

            scrollSelectView.showTurnResult(content, result, isActive, handler, delayOptionFeedback, shouldHide);
        } else {
            // The card is marked from selectedOptionIndex, which is 1 for one swipe direction, 0
            // for the other, or still -1 if nothing was chosen.
            swipeView.bindContent(content,
                    isCorrectAnswer2(content, result, Integer.valueOf(selectedOptionIndex)) ? BaseOptionView.OptionState.CORRECT : BaseOptionView.OptionState.INCORRECT,
                    resultsArray[0], resultsArray[1], isActive, handler, shouldHide);
        }

        final Map<String, String> kvOE = Utils.newArrayMapTwo("is_start_flag",  "0");
        kvOE.put("question_num", "" + getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, kvOE);
    }

    public void resetSelection(boolean shouldHide) {
        // The card's confirmation is dismissed only when not hiding and the card is visible.
        // Otherwise a visible scroll list is reset instead.
        if (!shouldHide && getSwipeView() != null && getSwipeView().getVisibility() == View.VISIBLE) {
            swipeView.dismissConfirmation();
        } else if (scrollSelectView != null && scrollSelectView.getVisibility() == VISIBLE) {

            scrollSelectView.reset();
        }
    }

    public boolean handleBackPressed(boolean isActive) {
        // A non-active viewer with the visible card gets the card's confirmation state. Any other
        // case with a visible list gets the list's selectable state, and false when neither
        // applies.
        if (!isActive && getSwipeView() != null && getSwipeView().getVisibility() == View.VISIBLE ) {
            return swipeView.isConfirmationShowing();
        } else if (scrollSelectView != null && scrollSelectView.getVisibility() == VISIBLE) {
            return scrollSelectView.isSelectable();
        }

        return false;
    }

    /**
     * This needs initOptionViews to have assigned both child views first.
     */
    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
        swipeView.setIsGuest(isGuest);
        scrollSelectView.setIsGuest(isGuest);
    }

    public void setIsActiveGuest(boolean isGuest) {
    }

    public View getScrollView() {
        return scrollSelectView;
    }

    public void setIdleState(boolean isActive) {
        // The card is used only for a non-active player while it is visible. Otherwise a visible
        // list is made selectable. setDisabledIdleState below follows the same rule with the
        // opposite states.
        if (!isActive && getSwipeView() != null &&  getSwipeView().getVisibility() == View.VISIBLE) {
            swipeView.setSwipeViewState(SwipeViewState.IDLE);
        } else if (scrollSelectView != null && scrollSelectView.getVisibility() == VISIBLE) {

            scrollSelectView.setShouldSelectable(true);
        }
    }

    public void setDisabledIdleState(boolean isActive) {
        if (!isActive && getSwipeView() != null && getSwipeView().getVisibility() == View.VISIBLE) {
            swipeView.setSwipeViewState(SwipeViewState.DISABLED_IDLE);
        } else if (scrollSelectView != null && scrollSelectView.getVisibility() == VISIBLE) {

            scrollSelectView.setShouldSelectable(false);
        }
    }


    @Override
    public void enableMultiplier() {
        if (!optionViews.isEmpty()) {
            // The raw cast relies on optionViews holding only SwipeOptionView cards, which is what
            // the card branch of showOptions puts there.
            for (SwipeOptionView v : (List<SwipeOptionView>) (List) optionViews) {
                v.setMultiplierActive(true);
            }
        }
    }

    public void hideSwipeView() {
        if(swipeView.getVisibility() == VISIBLE){
            // Only called while the card is visible, so a hidden card is left untouched.
            swipeView.checkSwipeThreshold();
        }
    }

    public SwipeView getSwipeView() {
        return swipeView;
    }

    @Override
    public void onSelected(boolean value) {
        // A swipe of true becomes index 1 and false becomes 0. While options are locked the choice
        // is ignored. An interactive player reports the index with the card's multiplier flag, and
        // a viewer only signals that a selection is in progress.
        if (!optionsLocked) {
            selectedOptionIndex = value ? 1 : 0;
            if (selectionListener != null) {
                if (isInteractive) {
                    selectionListener.onOptionSelected(selectedOptionIndex, true , swipeView.getSwipeOptionView().multiplierActive);
                } else {
                    selectionListener.onViewerOptionSelecting();
                }
            }

        }
        // This runs even when the choice was ignored because options were locked.
        swipeView.showOptions();
    }
}
