/*
 * Holds the loaded quizzes twice: as a list used for random selection and as a map keyed by quiz
 * id for lookup. initializeQuizBookWithQuizzes fills both. After that, getQuizzes draws a shuffled
 * batch that skips quiz ids in a given set, and getQuizByQuizId finds a single quiz. A shared
 * instance is created lazily with double-checked locking on a volatile field.
 */
package com.draviria.joyride.game.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TriviaQuizBook {

    public List<TriviaQuiz> quizzesInBook = new ArrayList<>();
    public Map<Long, TriviaQuiz> allQuizMap = new HashMap<>();

    public static volatile TriviaQuizBook sInstance;

    public static TriviaQuizBook getInstance() {
        if (sInstance == null) {
            synchronized (TriviaQuizBook.class) {
                if (sInstance == null) {
                    sInstance = new TriviaQuizBook();
                }
            }
        }

        return sInstance;
    }

    public TriviaQuizBook() {
    }

    public List<TriviaQuiz> getAllQuizzes() {
        // Returns a copy, so callers cannot reorder the book's list, but the quiz objects
        // themselves are shared.
        return new ArrayList<>(quizzesInBook);
    }

    public TriviaQuiz getQuizByQuizId(long quizId) {
        return allQuizMap.get(quizId);
    }

    public List<TriviaQuiz> getQuizzes(int numOfQuizes, Set<String> previouslyUsedQuizes) {
        List<TriviaQuiz> randomQuizes = new ArrayList<>();

        if ((quizzesInBook != null) && (quizzesInBook.size()) > 1) {
            // The shuffle reorders quizzesInBook itself, so the stored order changes on each call
            // and later getAllQuizzes results reflect it.
            Collections.shuffle(quizzesInBook);
        }

        for (TriviaQuiz quiz : quizzesInBook) {
            // Ids are compared as decimal strings, so the set must hold them in that form, for
            // example "17".
            if (previouslyUsedQuizes.contains("" + quiz.getQuizId()))
                continue;

            randomQuizes.add(quiz);
            if (numOfQuizes == randomQuizes.size())
                break;
        }

        // Not enough unused quizzes: top up from the start of the shuffled book.
        if (numOfQuizes != randomQuizes.size()) {
            // Fills the shortfall from the front of the shuffled list, which may repeat used or
            // already chosen quizzes. For example, asking for 4 with 2 unused found adds min(2,
            // size) more. An empty book returns an empty list.
            randomQuizes.addAll(quizzesInBook.subList(0, Math.min(numOfQuizes - randomQuizes.size(), quizzesInBook.size())));
        }

        return randomQuizes;
    }

    public void initializeQuizBookWithQuizzes(List<BaseGameContent> quizzes) {
        // Items that are not TriviaQuiz instances are dropped.
        List<TriviaQuiz> allQuizzes = new ArrayList();
        for (BaseGameContent quiz : quizzes) {
            if (quiz instanceof TriviaQuiz)
                allQuizzes.add((TriviaQuiz) quiz);
        }

        for (TriviaQuiz quiz : allQuizzes) {
            // A later quiz with the same id replaces the earlier one in the map, while both stay
            // in the list. The map is never cleared, so quizzes from earlier calls remain findable
            // by id.
            allQuizMap.put(quiz.getQuizId(), quiz);
        }

        quizzesInBook = allQuizzes;
    }
}
