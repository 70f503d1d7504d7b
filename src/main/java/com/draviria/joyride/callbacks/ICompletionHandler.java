/*
 * Callback with no arguments that signals some work has finished.
 */
package com.draviria.joyride.callbacks;

public interface ICompletionHandler {
    void onComplete();
}
