/*
 * Callback contract for a game shown in a web view: the page load result, game state changes from
 * loaded through ended or reset, play and player-turn events, and score results, several carrying
 * a string payload or an int score.
 */
package com.draviria.joyride.playground.helper.webview;

public interface GameWebViewListener {
	void onUrlLoadingFailed();

	void onPageFinished();

	void onGameStateLoaded();

	void onGameStatematchFailed();

	void onGameStateStarted();

	void onGameStateStartedWithPayload(String payload);

	void onGameStateEnded(int score);

	void onGameStateDisconnected();

	void onGameStateReset();

	void onGamePlayEventReceived(String playPayload);

	void onGamePlayersStateReceived(String onGamePlayersState);

	void onGamePlayerTurn(String onGamePlayer);

	void onEvaluateScoreResult(int score);

	void onEvaluateScoreResultWithPayload(String evaluatedScoreData);

	void onScoreUpdated(int score);


}
