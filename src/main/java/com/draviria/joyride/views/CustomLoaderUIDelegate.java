/*
 * Callbacks for a loader's two outcomes: its countdown finishing or the loader being canceled.
 */
package com.draviria.joyride.views;

public interface CustomLoaderUIDelegate {
    public void onCountDownFinished();
    public void onLoaderCanceled();
}
