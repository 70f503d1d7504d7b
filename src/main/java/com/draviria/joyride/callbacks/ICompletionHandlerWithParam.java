/*
 * Completion callback that hands an untyped result object to its receiver.
 */
package com.draviria.joyride.callbacks;

public interface ICompletionHandlerWithParam {
    void onComplete(Object param);
}
