// Stand-in for the Facebook SDK 4.x (sign-in and sharing host, not served here): the result callback.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
