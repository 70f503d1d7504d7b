/*
 * Keeps a lazily created shared book of its own, held apart from TriviaQuizBook's instance. It is
 * created with double-checked locking on a volatile field, and its quiz map is set on first
 * creation.
 */
package com.draviria.joyride.game.model;

import java.util.HashMap;

public class PopTriviaQuizBook extends TriviaQuizBook {
    public static volatile PopTriviaQuizBook sInstance;

    public static PopTriviaQuizBook getInstance() {
        if (sInstance == null) {
            synchronized (PopTriviaQuizBook.class) {
                if (sInstance == null) {
                    sInstance = new PopTriviaQuizBook();
                    sInstance.allQuizMap = new HashMap<>();
                }
            }
        }

        return sInstance;
    }
}
