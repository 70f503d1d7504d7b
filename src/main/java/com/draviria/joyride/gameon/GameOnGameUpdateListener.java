/*
 * Redeclares each callback with @Override and adds none of its own. Implementers therefore get web
 * game state changes, score updates, evaluation results, and page load success or failure through
 * the GameWebViewListener methods.
 */
package com.draviria.joyride.gameon;

import com.draviria.joyride.playground.helper.webview.GameWebViewListener;

public interface GameOnGameUpdateListener extends GameWebViewListener {

    @Override
    public void onGameStateStarted();

    @Override
    public void onGameStateEnded(int status);

    @Override
    public void onGameStateLoaded();

    @Override
    public void onScoreUpdated(int score);

    @Override
    public void onEvaluateScoreResult(int score);

    @Override
    public void onPageFinished();

    @Override
    public void onUrlLoadingFailed();
}
