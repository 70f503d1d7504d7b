/*
 * Callbacks for a profile update's success, a failed validation, or a failure with a status code.
 */
package com.draviria.joyride;

public interface IProfileDelegate {
    void onSuccess();

    void onValidationFailed();

    void onProfileUpdationFailed(int status);
}
