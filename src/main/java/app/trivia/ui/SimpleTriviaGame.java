/*
 * Reuses DefaultGameViews unchanged under a trivia-specific class name.
 */
package app.trivia.ui;

import app.game.base.DefaultGameViews;

public class SimpleTriviaGame extends DefaultGameViews {
}
