/*
 * Callback that takes a phone hint string and returns a boolean result.
 */
package com.draviria.joyride.fragments.interfaces;

public interface PhoneHintReceivedListener {
    boolean handleReceivedHint(String phone);
}
