/*
 * String list that starts with the given quiz's clip id and keeps a reference to that quiz, used
 * as the set of clips to look up.
 */
package app.game.trivia;

import com.draviria.joyride.game.model.AudioTriviaQuiz;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ClipIdList extends ArrayList<String> {
	public final AudioTriviaQuiz quiz;

	public ClipIdList(AudioTriviaGameViewModel audioTriviaGameViewModel, AudioTriviaQuiz quiz) {
		this.quiz = quiz;
		add(quiz.getClipId());
	}
}
