/*
 * Activity for driving a game show question view by hand. Six buttons each push the view through
 * one stage of its cycle, using a fixed sample question and turn result. onCreate first picks the
 * concrete view from the final gameShowType, attaches a theme and registers the activity as both
 * the event and options listener, then builds the sample data. btnShowQuesInfo or btnSetQues
 * clears selectedOption, the view reports a pick through onOptionSelected, and btnShowCorrect
 * reads that pick to choose a correct, incorrect or no-response outcome. A main-looper handler is
 * shared with showTurnResult and is cleared in onDestroy.
 */
package com.draviria.joyride.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.OptionsSelectionListener;
import com.draviria.joyride.game.gameshow.common.ui.BaseDuringGameShowView;
import com.draviria.joyride.game.gameshow.musicmania.MusicManiaQuestionView;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.GSQuestionViewEventListener;
import com.draviria.joyride.game.gameshow.tcrushbutton.views.TriviaCrushButtonView;
import com.draviria.joyride.models.gameshow.common.GameShowQuestion;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.quizzo.QuizzoTurnResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.domain.GameType;
import app.gameshow.host.GameShowTheme;
import app.gameshow.host.InfoType;
import app.gameshow.host.ChannelDefs.AnswerState;

/**
 * One instance serves as the click listener for every button and as the view's
 * GSQuestionViewEventListener and OptionsSelectionListener, so view callbacks and clicks share the
 * fields below.
 */
public class GameShowUITestActivity extends AppCompatActivity implements View.OnClickListener, GSQuestionViewEventListener, OptionsSelectionListener {

    /**
     * Set in onCreate only when gameShowType is GameShowTCrushButton or GameShowMusicMania;
     * onCreate and every click branch dereference it, so gameShowType must be one of those two.
     */
    public BaseDuringGameShowView questionView;
    public GameShowTheme theme;

    public Button showQuestionInfoButton;
    public Button setQuestionButton;
    public Button showCorrectButton;
    public Button showSelectedButton;
    public Button triggerPercentileButton;
    public Button cutOffButton;
    /**
     * Main-looper handler handed to showTurnResult; onDestroy removes every callback and message
     * posted to it.
     */
    public Handler handler;

    /**
     * Fixed at INFO_TYPE_MONEY, so in onClick the title expression yields "$100 Question" and the
     * combined money-or-key argument is true; INFO_TYPE_KEY would give "Key 1 Question", and any
     * other value gives a null title and false.
     */
    public final InfoType infoType = InfoType.INFO_TYPE_MONEY;
    /**
     * Decides which view onCreate looks up and whether the percentile and cut-off buttons act;
     * with GameShowMusicMania both of those buttons do nothing.
     */
    public final GameType gameShowType = GameType.GameShowMusicMania;

    public GameShowQuestion question;

    /**
     * Passed as-is to QuizzoTurnResultData to build the sample turn result that btnShowCorrect
     * displays.
     */
    public final int[] sampleValues = new int[]{12, 31, 43};

    public GameShowTurnResult turnResult;

    /**
     * -1 means nothing picked. The first two buttons reset it, onOptionSelected sets it, and
     * btnShowCorrect reads it, counting only index 0 as a correct answer.
     */
    public int selectedOption = -1;

    /**
     * Dispatches on the clicked view's id; ids that match no case fall through the switch and
     * nothing happens.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btnShowQuesInfo:
                // Cleared before a new round so a pick from the previous question cannot decide
                // the next btnShowCorrect result.
                selectedOption = -1;
                // reset runs before showQuestion and showGameContent, so the new question is drawn
                // on a cleared view.
                questionView.reset();
                questionView.showQuestion(1, 4, infoType == InfoType.INFO_TYPE_MONEY ? "$100 Question" : infoType == InfoType.INFO_TYPE_KEY ? "Key 1 Question" : null, infoType);
                // Same question, numbers and duration as btnSetQues, but the two booleans before
                // the Runnables are true,false instead of false,true, and here the first Runnable
                // is supplied and the second is null.
                questionView.showGameContent(1L, question, 1, 4, question.getText(), 1500, false, true, infoType == InfoType.INFO_TYPE_MONEY || infoType == InfoType.INFO_TYPE_KEY, 10, true, false, new Runnable() {
                    @Override
                    public void run() {
                        // Runs when the view invokes the first Runnable, and applies the same
                        // infoType used for the title.
                        questionView.setQuestionState(infoType);
                    }
                }, null, false );
                break;

            case R.id.btnSetQues:
                selectedOption = -1;
                // Does not call reset or showQuestion, so whatever the view already shows stays in
                // place; only the second Runnable is given and it shows a toast.
                questionView.showGameContent(1L, question, 1, 4, question.getText(), 1500, false, true, infoType == InfoType.INFO_TYPE_MONEY || infoType == InfoType.INFO_TYPE_KEY, 10, false, true, null, new Runnable() {
                    @Override
                    public void run() {
                        // GameShowUITestActivity.this is needed because a plain this inside the
                        // anonymous Runnable refers to the Runnable, not a Context.
                        Toast.makeText(GameShowUITestActivity.this, "Question shown", Toast.LENGTH_LONG).show();
                    }
                }, false );
                break;

            case R.id.btnShowSelected:
                // Only calls setAnswered(false); selectedOption is left as it is.
                questionView.setAnswered(false);
                break;

            case R.id.btnShowCorrect:
                // Maps the stored pick to an answer state: -1 gives NO_RESPONSE, 0 gives CORRECT,
                // and any other index, e.g. 2, gives INCORRECT.
                questionView.setAnswerState(selectedOption == -1 ? AnswerState.NO_RESPONSE : selectedOption == 0 ? AnswerState.CORRECT : AnswerState.INCORRECT);
                // Only index 0 counts as a success, so a no-response (-1) also gets "Eliminated!"
                // and "You won xyz".
                String headerTitle = selectedOption == 0 ? "You made it!" : "Eliminated!";
                String headerSubTitle = selectedOption == 0 ? "1 teams remaining" : "You won xyz";
                // Turns the colour resource id into an ARGB int before it reaches showMessage:
                // white for a correct pick, the incorrect red otherwise.
                int color = getResources().getColor( selectedOption == 0 ? R.color.white : R.color.red_trivia_incorrect );
                questionView.showMessage(headerTitle, headerSubTitle, color);
                // Passes the shared handler, so anything posted on it during the result display is
                // removed when the activity is destroyed.
                questionView.showTurnResult(1L, question, 1, turnResult, true, handler, false, false);
                break;

            case R.id.btnTriggerPercentile:
                // Guards the cast below; questionView is a TriviaCrushButtonView only when
                // gameShowType is GameShowTCrushButton, and the cast would throw a
                // ClassCastException on the MusicMania view.
                if(gameShowType == GameType.GameShowTCrushButton) {
                    ((TriviaCrushButtonView) questionView).showQualifierPercentile(82, 82, 400, 410 );
                }
                break;

            case R.id.btnCutOff:
                // Same guard as the percentile button, since showQualifier exists only on
                // TriviaCrushButtonView.
                if(gameShowType == GameType.GameShowTCrushButton) {
                    ((TriviaCrushButtonView) questionView).showQualifier(false, 90, 50, 10, 80, false);
                }
                break;
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, and questionView must be
     * assigned before the theme and listeners are attached to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_show_uitest);

        // Both variables hold colour resource ids, not colour values; the switch may replace one
        // of them, and they are resolved after it.
        int colorHeaderBlack = R.color.black_two;
        int colorAnswerNotSelected = R.color.white;

        // Resolves the colour palette of the configured game show type; the resolved values are not applied to any view.
        switch (gameShowType.ordinal()) {

            case 10:
            default:
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.neonBlue);
                getResources().getColor(R.color.finishPopupWhite);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.battleship_gray);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.vibrantGreen);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.black_50);
                getResources().getColor(R.color.grey_trivia);
                getResources().getColor(R.color.battleship_gray);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.battleship_gray);
                getResources().getColor(R.color.battleship_gray);
                getResources().getColor(R.color.purple_accent);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.violetPopupDark);
                // The default branch is the only one that changes colorAnswerNotSelected (white to
                // black_two); it keeps colorHeaderBlack at black_two.
                colorAnswerNotSelected = R.color.black_two;
                break;

            case 11:
            case 18:
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.blueyPurple);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white_50);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                // The branches from here on keep colorAnswerNotSelected at white and switch
                // colorHeaderBlack to white.
                colorHeaderBlack = R.color.white;
                break;

            case 12: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.violetPopupDark);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                colorHeaderBlack = R.color.white;
                break;
            }

            case 13: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.lipstick);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white_50);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                colorHeaderBlack = R.color.white;
                break;
            }

            case 14:
            case 15: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.blueyPurple);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white_50);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                colorHeaderBlack = R.color.white;
                break;
            }

            case 16:
            case 21: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.blueyPurple);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white_50);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                GameType viewingExperienceType = GameType.GameShowViewingExperienceWebView;
                colorHeaderBlack = R.color.white;
                break;
            }

            case 17: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.blueyPurple);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_50);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.grey_progress_bar);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                colorHeaderBlack = R.color.white;
                break;
            }

            case 19:
            case 20: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.violetPopupDark);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.green_trivia_correct);
                getResources().getColor(R.color.red_trivia_incorrect);
                getResources().getColor(R.color.grey_progress_bar);
                colorHeaderBlack = R.color.white;
                break;
            }

            // Resolves fewer colours than the other branches, but still sets colorHeaderBlack to
            // white like them.
            case 22: {
                getResources().getColor(R.color.finishPopupBlack);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.black);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.questionInfoBackBlack);
                getResources().getColor(R.color.violetPopupDark);
                getResources().getColor(R.color.questionViewBackBlack);
                getResources().getColor(R.color.black_two);
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.transparent);
                getResources().getColor(R.color.white_50);
                int[] colorList = {R.color.white};
                getResources().getColor(R.color.white);
                getResources().getColor(R.color.white_80);
                getResources().getColor(R.color.white_80);
                colorHeaderBlack = R.color.white;
                break;
            }
        }

        // Runs after the switch, so it reads the ids the chosen branch left. For example, the
        // default branch gives black_two for both ids, while ordinals 11 to 22 give white for
        // both.
        getResources().getColor( colorHeaderBlack );
        getResources().getColor( R.color.joyride_pink );
        getResources().getColor( colorAnswerNotSelected );
        getResources().getColor( R.color.vibrantGreen );

        // Looks up a different view id for each type, so the layout must contain the view that
        // matches the configured gameShowType.
        if( gameShowType == GameType.GameShowTCrushButton ) {
            questionView = (TriviaCrushButtonView) findViewById(R.id.triviaCrushButton);
        } else if( gameShowType == GameType.GameShowMusicMania ) {
            questionView = (MusicManiaQuestionView) findViewById(R.id.musicMania);
        }
        // the views hold the theme weakly; the screen keeps it, as the show screen does
        theme = new GameShowTheme(this, gameShowType);
        // The theme and both listeners are attached before the buttons are wired, so no click can
        // reach a view that lacks them.
        questionView.setGameShowTheme(theme);
        questionView.setGSQuestionViewEventListener(this);
        questionView.setOptionsSelectionListener(this);

        showQuestionInfoButton = findViewById(R.id.btnShowQuesInfo);
        setQuestionButton = findViewById(R.id.btnSetQues);
        showCorrectButton = findViewById(R.id.btnShowCorrect);
        showSelectedButton = findViewById(R.id.btnShowSelected);
        triggerPercentileButton = findViewById(R.id.btnTriggerPercentile);
        cutOffButton = findViewById(R.id.btnCutOff);

        // All six buttons share this activity as listener; onClick tells them apart by id.
        showQuestionInfoButton.setOnClickListener(this);
        setQuestionButton.setOnClickListener(this);
        showCorrectButton.setOnClickListener(this);
        showSelectedButton.setOnClickListener(this);
        triggerPercentileButton.setOnClickListener(this);
        cutOffButton.setOnClickListener(this);

        question = new GameShowQuestion();
        List<QuestionOption> options = new ArrayList<>();

        // Option A is the only option carrying the property "correct"="true"; B and C have no
        // properties. This lines up with btnShowCorrect treating index 0 as correct.
        QuestionOption option = new QuestionOption("Option A");
        Map<String, String> properties = new HashMap<>();
        properties.put("correct", "true");
        option.setProperties(properties);
        options.add(option);
        options.add(new QuestionOption("Option B"));
        options.add(new QuestionOption("Option C"));

        // The question text given here is also what both show buttons pass to showGameContent
        // through getText.
        question = new GameShowQuestion("Is this a sample question ?", options);

        QuizzoTurnResultData quizzoTurnResultData = new QuizzoTurnResultData(sampleValues);
        // Built once, so every btnShowCorrect click shows the same turn result, made from
        // sampleValues.
        turnResult = new GameShowTurnResult(1, null, quizzoTurnResultData);

        // Bound to the main looper, so any Runnable posted through it runs on the UI thread where
        // the views live.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no queued work touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing; the listener interface requires the method.
     */
    @Override
    public void onShowingOptions() {

    }

    /**
     * Shows a toast each time the view reports its options as shown; the expired-option count is
     * ignored.
     */
    @Override
    public void onOptionsShown(int totalExpiredOptions) {
        //Timer Start
        Toast.makeText(this, "Start Timer", Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing, so picking an expired option never changes selectedOption.
     */
    @Override
    public void onExpiredOptionSelected(int selectedOption) {

    }

    /**
     * Stores the first argument as the pick and ignores both flags, so btnShowCorrect judges the
     * answer only by whether that value is 0.
     */
    @Override
    public void onOptionSelected(int correctOption, boolean isSelectionCorrect, boolean isSelectionWrong) {
        selectedOption = correctOption;
    }

    @Override
    public void onViewerOptionSelecting() {

    }

    /**
     * Returns 0 on every call; that is the value the view gets when it asks for the delay before
     * showing options.
     */
    @Override
    public int getDelayForShowingOptions() {
        return 0;
    }
}
