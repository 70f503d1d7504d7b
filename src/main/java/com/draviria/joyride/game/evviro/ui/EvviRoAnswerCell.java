/*
 * A single answer slot on a four-answer quiz board, switching between a numbered placeholder and a
 * revealed answer with its score. Each constructor inflates the same layout into the cell and
 * caches its child views, so the show and bind methods can be called right after construction.
 * bindAnswer loads the text and score in a grey-on-dark-blue style without changing visibility.
 * showIndex, reset and showAnswered only switch which half is visible, and showCorrectAnswer also
 * recolours the answer green with white text.
 */
package com.draviria.joyride.game.evviro.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.EvviRoAnswer;

import app.util.Utils;

public class EvviRoAnswerCell extends RelativeLayout {

    public TextView unansweredIndexText;

    public TextView answerText;

    public TextView scoreText;

    public LinearLayout answeredLayout;

    public EvviRoAnswerCell(Context context) {
        super(context);
        initViews();
    }

    public EvviRoAnswerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EvviRoAnswerCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EvviRoAnswerCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Called by every constructor. Inflating with this as the parent attaches the layout straight
     * to the cell, and the four lookups must match ids in that layout or the fields stay null and
     * later calls fail.
     */
    public void initViews() {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_family_feud, this);
        answerText = cell.findViewById(R.id.tv_answer);
        scoreText = cell.findViewById(R.id.tv_score);
        unansweredIndexText = cell.findViewById(R.id.tv_unanswer_index);
        answeredLayout = cell.findViewById(R.id.ll_answered);
    }

    public void showIndex(int index) {
        // Appending an empty string turns the number into text; passing the int directly to
        // setText would make it a string resource id instead.
        unansweredIndexText.setText(index + "");
        unansweredIndexText.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the answer area's space in the layout while it is
        // hidden.
        answeredLayout.setVisibility(INVISIBLE);
    }

    /**
     * Unlike showIndex, this leaves whatever number the placeholder last showed.
     */
    public void reset() {
        unansweredIndexText.setVisibility(VISIBLE);
        answeredLayout.setVisibility(INVISIBLE);
    }

    public void showAnswered() {
        unansweredIndexText.setVisibility(INVISIBLE);
        answeredLayout.setVisibility(VISIBLE);
    }

    public void showCorrectAnswer() {
        unansweredIndexText.setVisibility(INVISIBLE);
        answeredLayout.setVisibility(VISIBLE);
        answeredLayout.setBackground(getResources().getDrawable(R.drawable.background_show_game_option_results_green));
        answerText.setTextColor(getResources().getColor(R.color.white));
        scoreText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Colours are reset to the unrevealed style on every bind, so a cell earlier styled by
     * showCorrectAnswer loses its green look when it is rebound.
     */
    public void bindAnswer(EvviRoAnswer answer) {
        answerText.setText(answer.getAnswerText());
        scoreText.setText(Utils.newBuilderString("").append(answer.getScore()).toString());
        answeredLayout.setBackground(getResources().getDrawable(R.drawable.background_show_game_option_results_blue_dark));
        answerText.setTextColor(getResources().getColor(R.color.battleship_gray));
        scoreText.setTextColor(getResources().getColor(R.color.battleship_gray));
    }
}
