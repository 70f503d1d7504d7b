/*
 * Shows up to four answer options for a game-show question and tracks which one the player picks.
 * The layout is inflated once into a fixed list of four option views, and each view calls back
 * into onOptionChosen. showOptions binds the views to the current question and reveals them either
 * at once or through staggered OptionStartTask posts. showResults later rebinds them with counts,
 * percentages and a result state. selectedOptionIndex, optionsLocked, isInteractive and
 * selectionListener are shared state: showOptions resets the lock and the listener, lockOptions
 * sets the lock, and onOptionChosen reads all of them to decide whether a tap is recorded or goes
 * to the expired path.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.GameShowUserResponseData;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoUserResponseData;
import com.draviria.joyride.models.gameshow.tcrush.TCrushButtonUserResponseData;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.domain.GameType;
import app.game.base.GameManager;
import app.gameshow.host.GameShowTheme;
import app.support.Logger;
import app.alerts.UserHelper;
import app.util.Utils;

public class QuestionFlowView extends BaseQuestionFlowView implements BaseOptionView.OnSelectionClick{

    /**
     * Zero-based index of the chosen option, or -1 for none; hasSelection and isAnswerCorrect
     * treat any negative value as no pick. Here it is cleared only when showOptions runs for a
     * next question.
     */
    public int selectedOptionIndex = -1;
    public List<BaseOptionView> optionViews;
    public OptionsSelectionListener selectionListener;
    /**
     * Once lockOptions sets this, taps are routed to handleExpiredOption instead of being
     * recorded; showOptions clears it for each question.
     */
    public boolean optionsLocked = false;
    /**
     * Decides whether a recorded tap is reported to the listener as an answer or only as a viewer
     * selecting.
     */
    public boolean isInteractive;

    public QuestionFlowView(Context context) {
        super(context);
        initOptionViews();
    }

    public QuestionFlowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initOptionViews();
    }

    public QuestionFlowView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initOptionViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuestionFlowView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initOptionViews();
    }

    @Override
    public void applyTheme(GameType gameType, GameShowTheme gameShowTheme) {
        setGameShowTheme(gameShowTheme);
        if(optionViews != null) {
            for (BaseOptionView baseOptionView : optionViews) {
                baseOptionView.setViews(gameShowTheme);
            }
        }
    }

    @Override
    public void setOptionsCanSelectInitially(boolean value) {
        if(optionViews != null && optionViews.size() > 0) {
            for (BaseOptionView view : optionViews) {
                view.setCanSelectInitially(value);
            }
        }
    }

    /**
     * Inflates the layout and collects its four option views, registering this view as each one's
     * callback so every tap lands in onOptionChosen. The list order fixes the index-to-view
     * mapping used by every other method.
     */
    public void initOptionViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_statics, this);
        optionViews = new ArrayList<>();
        optionViews.add((BaseOptionView) v.findViewById(R.id.rov_1));
        optionViews.add((BaseOptionView) v.findViewById(R.id.rov_2));
        optionViews.add((BaseOptionView) v.findViewById(R.id.rov_3));
        optionViews.add((BaseOptionView) v.findViewById(R.id.rov_4));

        for (BaseOptionView view : optionViews) {
            view.setCallback(this);
        }
    }

    /**
     * Requires non-null GameShowQuestion content, which is why showOptions checks for null content
     * before calling it.
     */
    public int getOptionsCount() {
        GameShowQuestion questionFlow = (GameShowQuestion) getGameContent();
        return questionFlow.getOptions().size();
    }

    @Override
    public void showOptions(final long showId, final int questionNumber, BaseGameContent gameContent, boolean isInteractive, OptionsSelectionListener optionsSelectionListener, Handler handler, int delay, boolean isNextQuestion,
            boolean canSelectInitially, GameShowTheme gameShowTheme, boolean isGamePlay) {
        setGameShowTheme(gameShowTheme);
        for (BaseOptionView baseOptionView : optionViews) {
            baseOptionView.setViews(gameShowTheme);
        }
        setQuestion(questionNumber, gameContent);
        // The type comes from the game manager's current game, not from the content passed in.
        GameType gameType = GameManager.getInstance().currentGame.gameType;
        // TCrush keeps only the listener state; its option views are not laid out here
        if (gameType == GameType.GameShowTCrush) {
            this.selectionListener = optionsSelectionListener;
            this.isInteractive = isInteractive;
            this.optionsLocked = false;
            return;
        }
        if (getGameContent() == null) {
            return;
        }
        this.selectionListener = optionsSelectionListener;
        this.isInteractive = isInteractive;
        this.optionsLocked = false;
        int optionsCount = getOptionsCount();
        // Passed to each bindOption call: four or more options give 15, fewer give 17.
        int adjustDelay = optionsCount >= 4 ? 15 : 17;
        // Only a next question clears the pick; a repeated call for the same question keeps
        // selectedOptionIndex.
        if (isNextQuestion) {
            this.selectedOptionIndex = -1;
        }
        int optionIndex = 0;
        // Stops at the smaller of the option count and the four views, so options beyond the
        // fourth are never shown.
        while (optionIndex < optionsCount && optionIndex < this.optionViews.size()) {
            final BaseOptionView view = this.optionViews.get(optionIndex);
            view.clearAnimation();
            view.bindOption(getOption(optionIndex), isInteractive, isNextQuestion, adjustDelay);
            // Starts INVISIBLE, so a later revealHiddenOptions can still bring it up if the
            // delayed task has not run.
            view.setVisibility(View.INVISIBLE);
            view.setCanSelectInitially(canSelectInitially);
            // Without a handler or a positive delay, each option becomes visible at once with full
            // alpha.
            if (delay <= 0 || handler == null) {
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
            } else {
                // Staggers the reveal by position: with delay 300 the four tasks run at 300, 600,
                // 900 and 1200 ms after posting.
                handler.postDelayed( new OptionStartTask(this, questionNumber, optionIndex, showId, view), (long) ((optionIndex + 1) * delay));
            }
            optionIndex++;
        }
        // Views past the option count are set GONE; for a three-option question the fourth view is
        // hidden, and revealHiddenOptions does not bring it back.
        if (!(this.optionViews == null || optionIndex >= this.optionViews.size())) {
            while (optionIndex < this.optionViews.size()) {
                BaseOptionView hiddenView = this.optionViews.get(optionIndex);
                hiddenView.clearAnimation();
                hiddenView.setVisibility(View.GONE);
                optionIndex++;
            }
        }

    }

    /**
     * The index must lie within the question's option list; callers bound it by getOptionsCount.
     */
    public QuestionOption getOption(int index) {
        return ((GameShowQuestion) getGameContent()).getOptions().get(index);
    }

    /**
     * Correctness comes from the question content's own check of the index; null content yields
     * false.
     */
    public boolean isCorrectAnswer2(BaseGameContent baseGameContent, GameShowTurnResult turnResult, Integer selectedOption) {
        GameShowQuestion questionFlow = (GameShowQuestion) baseGameContent;
        return questionFlow != null && questionFlow.isCorrectAnswer(selectedOption);
    }

    /**
     * Called for both ends of an option animation: isStart becomes is_start_flag "1" for the start
     * and "0" for the end, alongside the show and question numbers. The option number goes only
     * into the log line, not into the event data.
     */
    public void logAnimationEvent(int questionNum, int optionNumber, long showId, boolean isStart) {
        Logger.log(Log.INFO, "Shows::QFlowView", Utils.concatMixed("initialize::animation::end question_num: ", questionNum, " option number: ", optionNumber));
        Map<String, String> data = new ArrayMap<>();
        data.put("is_start_flag", isStart ? "1" : "0");
        data.put("show_id", "" + showId);
        data.put("question_num", "" + questionNum);
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options_animation", false, data);
    }

    public final void handleExpiredOption(View view) {
        // The tag holds a one-based option number as text, so tag "3" reports index 2. The
        // listener must already be set, which showOptions does.
        int intValue = Integer.valueOf((String) view.getTag()).intValue();
        OptionsSelectionListener optionsSelectionListener = this.selectionListener;
        optionsSelectionListener.onExpiredOptionSelected(intValue - 1);
    }

    /**
     * A pick counts only if one exists, the result is for the question currently shown, and the
     * content marks that index correct; a result for an earlier question returns false.
     */
    @Override
    public boolean isAnswerCorrect(GameShowTurnResult gameShowTurnResult) {
        return this.selectedOptionIndex >= 0 && gameShowTurnResult.getQuestionNumber() == getQuestionNumber() && isCorrectAnswer2(getGameContent(), gameShowTurnResult, Integer.valueOf(this.selectedOptionIndex));
    }

    @Override
    public boolean hasSelection() {
        return this.selectedOptionIndex >= 0;
    }

    @Override
    public void showResults(BaseGameContent baseGameContent, GameShowTurnResult gameShowTurnResult, boolean isSelector, Handler handler, boolean z2, boolean isWinningOption) {
        boolean hasSpecialTheme = getGameShowTheme() != null && getGameShowTheme().hasSpecialTheme;
        // The results-revealed event is logged with flag "1" before rebinding and "0" after.
        logResultsRevealed("1");
        if (hasSpecialTheme) {
            // Both branches require the turn result to carry QuizzoTurnResultData, with arrays at
            // least as long as the options shown.
            int[] resultsArray = ((QuizzoTurnResultData) gameShowTurnResult.getResultData()).getResultsArray();
            int[] percentagesArray = ((QuizzoTurnResultData) gameShowTurnResult.getResultData()).getPercentagesArray();
            Pair<Integer, Integer> maxOptedOptionWithValue = ((QuizzoTurnResultData) gameShowTurnResult.getResultData()).getMaxOptedOptionWithValue();
            for (int i = 0; i < getOptionsCount() && i < this.optionViews.size(); i++) {
                BaseOptionView baseOptionView = this.optionViews.get(i);
                baseOptionView.setAlpha(1.0f);
                baseOptionView.setVisibility(View.VISIBLE);
                // Any option whose count equals the maximum is highlighted, so ties highlight
                // several, and highlighting wins over the player's own pick: counts 5, 9, 9 give
                // two highlighted views.
                if (resultsArray[i] == maxOptedOptionWithValue.second.intValue()) {
                    baseOptionView.bind(baseGameContent, BaseOptionView.OptionState.HIGHLIGHTED, Utils.appendIntString(new StringBuilder(), resultsArray[i], ""), percentagesArray[i], isSelector, handler, isWinningOption);
                } else if (i == this.selectedOptionIndex) {
                    baseOptionView.bind(baseGameContent, BaseOptionView.OptionState.SELECTED_NOT_HIGHLIGHTED, Utils.appendIntString(new StringBuilder(), resultsArray[i], ""), percentagesArray[i], isSelector, handler, isWinningOption);
                } else {
                    baseOptionView.bind(baseGameContent, BaseOptionView.OptionState.OTHER, Utils.appendIntString(new StringBuilder(), resultsArray[i], ""), percentagesArray[i], isSelector, handler, isWinningOption);
                }
            }
        } else {
            int[] resultsArray2 = ((QuizzoTurnResultData) gameShowTurnResult.getResultData()).getResultsArray();
            int[] percentagesArray2 = ((QuizzoTurnResultData) gameShowTurnResult.getResultData()).getPercentagesArray();
            for (int i = 0; i < getOptionsCount() && i < this.optionViews.size(); i++) {
                BaseOptionView baseOptionView2 = this.optionViews.get(i);
                baseOptionView2.setAlpha(1.0f);
                baseOptionView2.setVisibility(View.VISIBLE);
                // The correct option gets CORRECT even when it was the pick; only a wrong pick
                // gets INCORRECT, and all others get OTHER.
                if (isCorrectAnswer2(baseGameContent, gameShowTurnResult, Integer.valueOf(i))) {
                    baseOptionView2.bind(baseGameContent, BaseOptionView.OptionState.CORRECT, Utils.appendIntString(new StringBuilder(), resultsArray2[i], ""), percentagesArray2[i], isSelector, handler, isWinningOption);
                } else if (i == this.selectedOptionIndex) {
                    baseOptionView2.bind(baseGameContent, BaseOptionView.OptionState.INCORRECT, Utils.appendIntString(new StringBuilder(), resultsArray2[i], ""), percentagesArray2[i], isSelector, handler, isWinningOption);
                } else {
                    baseOptionView2.bind(baseGameContent, BaseOptionView.OptionState.OTHER, Utils.appendIntString(new StringBuilder(), resultsArray2[i], ""), percentagesArray2[i], isSelector, handler, isWinningOption);
                }
            }
        }
        logResultsRevealed("0");
    }

    public void logResultsRevealed(String isStartFlag) {
        Map<String, String> data = Utils.newArrayMapTwo("is_start_flag", isStartFlag);
        // The question number is read at logging time, so it reflects the question currently set
        // on this view.
        data.put("question_num", "" + this.getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, data);
    }


    @Override
    public void lockOptions(boolean lockViews) {
        synchronized (this) {
            // The flag is set on every call, even when the views themselves are left unlocked.
            this.optionsLocked = true;
            GameShowTheme gameShowTheme = getGameShowTheme();
            if (gameShowTheme != null) {
                // The views are locked only when a theme exists, lockViews is true, and either
                // nothing is selected or the theme uses a dark background.
                if (hasSelection() && !gameShowTheme.useDarkBackground) {
                    return;
                }
                if (lockViews) {
                    Iterator<BaseOptionView> it = this.optionViews.iterator();
                    while (it.hasNext()) {
                        it.next().lockOptions();
                    }
                }
            }
        }
    }


    @Override
    public void showProfileOnOption(ProfileInfo profileInfo, GameShowUserResponseData gameShowUserResponse) {
        String optionSelected = ((QuizzoUserResponseData) gameShowUserResponse).getOptionSelected();
        // optionSelected is used directly as a zero-based index, unlike the one-based view tags; a
        // negative value means no pick and shows nothing.
        if (Integer.valueOf(optionSelected).intValue() >= 0) {
            List<BaseOptionView> list = this.optionViews;
            if (list != null) {
                BaseOptionView baseOptionView = list.get(Integer.valueOf(optionSelected));
                profileInfo.profileUrl();
                baseOptionView.showProfile(profileInfo);
            }
        }
    }

    public static ProfileInfo createProfileInfo(final UserModel user) {
        return new UserProfileInfo(user);
    }

    /**
     * Builds the profile interface from an extended user model; the user is never marked special.
     */
    public static ProfileInfo createExtendedProfileInfo(final ExtendedUserModel userWrapper) {
        return new ProfileInfo() {
            @Override
            public Long getUserId() {
                return userWrapper.getUserId();
            }

            @Override
            public String profileUrl() {
                return userWrapper.getProfileUrl();
            }

            @Override
            public boolean isUserSpecial() {
                return false;
            }
        };
    }

    /**
     * Replays a TCrush button choice: the user id string is parsed as a Long for the lookup, and
     * the previously chosen view is reset. The new view then goes through onOptionChosen as a
     * valid tap, which records it and notifies the listener unless options are locked. Other game
     * types do nothing.
     */
    public void applyTCrushResponse(String currentUserId, GameShowUserResponseData previousResponse, GameShowUserResponseData response) {
        User extendedUserModel = UserHelper.getInstance().getOrCreateUser(Long.valueOf(currentUserId));
        ProfileInfo createExtendedProfileInfo = createProfileInfo(extendedUserModel.getUser());
        if (response.getGameType() == GameType.GameShowTCrushButton) {
            if (previousResponse != null) {
                // The previous response's option is used as a zero-based list index, so it must
                // lie within 0 to 3.
                BaseOptionView baseOptionView = this.optionViews.get(Integer.valueOf(((TCrushButtonUserResponseData) previousResponse).getOptionSelected()));
                baseOptionView.reset();
            }
            BaseOptionView baseOptionView2 = this.optionViews.get(Integer.valueOf(((TCrushButtonUserResponseData) response).getOptionSelected()));
            onOptionChosen(baseOptionView2, true, false, false);
            baseOptionView2.setInteractive(true);
            showProfileOnOption(createExtendedProfileInfo, response);
        }
    }

    /**
     * An invalid tap and any tap after lockOptions both go to handleExpiredOption. A valid tap on
     * unlocked options records the view's one-based tag as a zero-based index (tag "2" gives 1).
     * It then reports the pick as an answer or as viewer selection and unlocks every option view.
     */
    @Override
    public void onOptionChosen(View view, boolean isValid, boolean isCorrect, boolean isTimerExpired) {
        if (!isValid) {
            handleExpiredOption(view);
        } else if (!this.optionsLocked) {
            this.selectedOptionIndex = Integer.valueOf((String) view.getTag()).intValue() - 1;
            if (this.selectionListener != null) {
                if (this.isInteractive) {
                    this.selectionListener.onOptionSelected(this.selectedOptionIndex, isCorrect, isTimerExpired);
                } else {
                    this.selectionListener.onViewerOptionSelecting();
                }
            }
            Iterator<BaseOptionView> it = this.optionViews.iterator();
            while (it.hasNext()) {
                it.next().unlockOptions();
            }
        } else {
            handleExpiredOption(view);
        }
    }

    public void setAmIPassiveParticipant(boolean amIPassiveParticipant) {
        // Every option view must be a ResultOptionView; otherwise the unchecked cast throws
        // ClassCastException inside the loop.
        for (ResultOptionView resultOptionView : (List<ResultOptionView>) (List) this.optionViews) {
            resultOptionView.setAmIPassiveParticipant(amIPassiveParticipant);
        }
    }

    @Override
    public void setGameShowTheme(GameShowTheme gameShowTheme) {
        // Each theme change is also pushed into every option view.
        super.setGameShowTheme(gameShowTheme);
        for (BaseOptionView baseOptionView : this.optionViews) {
            baseOptionView.setViews(gameShowTheme);
        }
    }

    @Override
    public void revealHiddenOptions() {
        int i = 0;
        while (i < this.optionViews.size()) {
            RelativeLayout baseOptionView = (RelativeLayout) this.optionViews.get(i);
            if (baseOptionView.getVisibility() == View.INVISIBLE) {
                baseOptionView.setVisibility(View.VISIBLE);
            }
            i++;
        }
    }
}
