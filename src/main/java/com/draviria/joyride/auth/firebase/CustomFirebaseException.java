/*
 * Checked exception whose message is an AuthErrorCode's name, a hyphen, then its description.
 */
package com.draviria.joyride.auth.firebase;

import app.auth.phone.AuthErrorCode;

public class CustomFirebaseException extends Exception {

    public CustomFirebaseException(AuthErrorCode error) {
        super(error.name() + "-" + error.getDescription());
    }
}
