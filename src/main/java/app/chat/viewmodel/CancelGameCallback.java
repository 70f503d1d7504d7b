/*
 * Callback for a sent cancel command; it keeps nothing from the model and ignores the result.
 */
package app.chat.viewmodel;

import app.callback.ResultCallback;

public class CancelGameCallback extends ResultCallback
{
    public CancelGameCallback(GameBaseModel gameBaseModel) {
    }

    @Override
    public void onResult(boolean success, Throwable error) {
    }
}
