/*
 * Draws a Drawzzle answer as text rows instead of selectable options: a row of jumbled letters,
 * the answer row, and a row with correct and incorrect counts, all bound from an inflated layout
 * in initOptionViews. showOptions sets up either the puzzle state, with jumbled letters and a
 * masked answer, or the solved state, with the correct answer in green. showResults shows the
 * correct answer plus the two counts, and hideAnswerViews blanks the letter and answer rows. Every
 * method after initOptionViews depends on the fields it binds.
 */
package com.draviria.joyride.game.gameshow.drawzzle.views;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.custom.QuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.drawzzle.DrawzzleGSQuestion;
import com.draviria.joyride.models.gameshow.drawzzle.DrawzzleTurnResultData;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;

import java.util.ArrayList;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.gameshow.host.GameShowTheme;
import app.domain.GameType;
import app.util.Utils;

public class DrawzzleQuestionFlowView extends QuestionFlowView {
    public LinearLayout resultsCountContainer;
    public TextView jumbledText;
    public TextView answerText;
    public TextView correctCountText;
    public TextView incorrectCountText;
    public LinearLayout jumbledContainer;
    public LinearLayout answerContainer;

    public DrawzzleQuestionFlowView(Context context) {
        super(context);
    }

    public DrawzzleQuestionFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawzzleQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DrawzzleQuestionFlowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Correctness is taken from the content's own isCorrectAnswer on the user's option, with the
     * content cast to SwipeGSQuestion.
     */
    @Override
    public boolean isCorrectAnswer2(BaseGameContent gameContent, GameShowTurnResult gameShowTurnResult, Integer userOptions) {
        SwipeGSQuestion question = (SwipeGSQuestion) gameContent;
        return question.isCorrectAnswer(userOptions);
    }

    /**
     * Reports no options, since answers here are text rows and optionViews stays an empty list.
     */
    @Override
    public int getOptionsCount() {
        return 0;
    }

    @Override
    public QuestionOption getOption(int index) {
        return null;
    }

    @Override
    public void initOptionViews() {
        // Inflates into this view itself, then binds each row; the option list is left empty
        // because getOptionsCount reports zero.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_drawzzle_question_flow_host, this);
        optionViews = new ArrayList<>();
        resultsCountContainer = v.findViewById(R.id.llResultsCountContainer);
        answerText = v.findViewById(R.id.tvAnswer);
        jumbledText = v.findViewById(R.id.tvJumbled);
        correctCountText = v.findViewById(R.id.tvCorrectCount);
        incorrectCountText = v.findViewById(R.id.tvIncorrectCount);
        jumbledContainer = v.findViewById(R.id.llDrawzzleJumbled);
        answerContainer = v.findViewById(R.id.llDrawzzleAnswer);
    }

    public void hideAnswerViews() {
        // INVISIBLE rather than GONE keeps the rows' space, so the layout does not shift when they
        // reappear.
        jumbledContainer.setVisibility(INVISIBLE);
        answerContainer.setVisibility(INVISIBLE);
    }

    @Override
    public void applyTheme(GameType gameType, GameShowTheme theme) {
        //No op
    }

    @Override
    public synchronized void showOptions(long createdAt, int selectOption, BaseGameContent gameContent, boolean isTimed, OptionsSelectionListener listener, Handler handler, int waitTime, boolean showResult, boolean enableWatcher, GameShowTheme gameShowTheme, boolean initialRefreshTime) {
        setGameShowTheme(gameShowTheme);
        DrawzzleGSQuestion question = (DrawzzleGSQuestion) gameContent;
        // showResult true is the puzzle state: a white masked answer, visible jumbled letters and
        // no count row. False is the solved state: the correct answer in green and no jumbled row.
        if(showResult) {
            jumbledContainer.setVisibility(VISIBLE);
            answerContainer.setVisibility(VISIBLE);
            answerText.setText(question.getQuestionAsterisks());
            answerText.setTextColor(getResources().getColor(R.color.white));
            resultsCountContainer.setVisibility(GONE);
            // TextUtils.isEmpty covers both null and empty letters, which are shown as an empty
            // string.
            jumbledText.setText(!TextUtils.isEmpty(question.getJumbledLetters())?question.getJumbledLetters(): "");
        } else {
            jumbledContainer.setVisibility(GONE);
            answerContainer.setVisibility(VISIBLE);
            answerText.setText(question.getCorrectAnswerString());
            answerText.setTextColor(getResources().getColor(R.color.green_trivia_correct));
        }
    }

    @Override
    public void showResults(BaseGameContent question, GameShowTurnResult tr, boolean isTimed, Handler handler, boolean isSocial, boolean isResumed) {
        // Start and end analytics events bracket the reveal; they are told apart by is_start_flag
        // 1 and 0 and tagged with the question number.
        Map<String, String> hashMapStart = Utils.newArrayMapTwo("is_start_flag", "1");
        hashMapStart.put("question_num", "" + getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, hashMapStart);
        DrawzzleGSQuestion drawzzleQuestion = (DrawzzleGSQuestion) question;
        answerText.setText(drawzzleQuestion.getCorrectAnswerString());
        answerText.setTextColor(getResources().getColor(R.color.green_trivia_correct));
        DrawzzleTurnResultData resultData = (DrawzzleTurnResultData) tr.getResultData();
        // Counts are shown only when the result data holds exactly two values, with index 0 as
        // correct and index 1 as incorrect. For example, [12, 5] shows 12 and 5, while a missing
        // array or one with three values shows No Data in both.
        if (resultData != null && resultData.getResultsArray() != null && resultData.getResultsArray().length == 2) {
            correctCountText.setText("" + resultData.getResultsArray()[0]);
            incorrectCountText.setText("" + resultData.getResultsArray()[1]);
        } else {
            correctCountText.setText("No Data");
            incorrectCountText.setText("No Data");
        }
        // The jumbled row is hidden but keeps its space, while the count row becomes visible in
        // the results state.
        jumbledContainer.setVisibility(INVISIBLE);
        resultsCountContainer.setVisibility(VISIBLE);
        Map<String, String> hashMapEnd = new ArrayMap<>();
        hashMapEnd.put("is_start_flag", "0");
        hashMapEnd.put("question_num", "" + getQuestionNumber());
        BiEventManager.getDefaultInstance().logAnimationTriggered("-1", "options-result-revealed", false, hashMapEnd);
    }
}
