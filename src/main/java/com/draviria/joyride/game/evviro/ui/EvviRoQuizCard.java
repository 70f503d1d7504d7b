/*
 * A quiz card showing one question with four answer cells. The constructor inflates the card
 * layout and caches the cells and the question text. bind fills every cell and then returns each
 * one to its numbered placeholder state, so the answers stay hidden until they are revealed.
 */
package com.draviria.joyride.game.evviro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.game.model.EvviRoQuiz;

/**
 * Only the Context constructor exists, so the card is built in code; XML inflation needs a
 * constructor that takes an AttributeSet.
 */
public class EvviRoQuizCard extends RelativeLayout {


    public EvviRoAnswerCell answerCell1;

    public EvviRoAnswerCell answerCell2;

    public EvviRoAnswerCell answerCell3;

    public EvviRoAnswerCell answerCell4;

    public TextView questionText;

    public EvviRoQuizCard(Context context) {
        super(context);
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.view_quiz_family_feud, this);
        answerCell1 = cell.findViewById(R.id.ans_1);
        answerCell2 = cell.findViewById(R.id.ans_2);
        answerCell3 = cell.findViewById(R.id.ans_3);
        answerCell4 = cell.findViewById(R.id.ans_4);
        questionText = cell.findViewById(R.id.tv_question);
    }

    public void bind(BaseGameContent quiz) {
        // Content of any other type, or null, is ignored, and the card keeps what it showed
        // before.
        if (null != quiz && quiz instanceof EvviRoQuiz) {
            EvviRoQuiz evviRoQuiz = (EvviRoQuiz) quiz;
            // Expects the quiz to have answers at positions 0 to 3. Each cell then shows its
            // 1-based number until revealed, so answer 0 appears as 1.
            answerCell1.bindAnswer(evviRoQuiz.getAnswerAt(0));
            answerCell2.bindAnswer(evviRoQuiz.getAnswerAt(1));
            answerCell3.bindAnswer(evviRoQuiz.getAnswerAt(2));
            answerCell4.bindAnswer(evviRoQuiz.getAnswerAt(3));
            answerCell1.showIndex(1);
            answerCell2.showIndex(2);
            answerCell3.showIndex(3);
            answerCell4.showIndex(4);
            questionText.setText(evviRoQuiz.getQuestion());
        }
    }
}
