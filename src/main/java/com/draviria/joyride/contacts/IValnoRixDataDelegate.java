/*
 * Receives ValnoRixData with a forceRefresh flag, and a notice when contact upload-and-fetch
 * starts.
 */
package com.draviria.joyride.contacts;

import com.draviria.joyride.valnorix.ValnoRixData;

public interface IValnoRixDataDelegate {
    void onReceivedValnoRixData(ValnoRixData data, boolean forceRefresh);

    void onStartUploadAndFetchContacts();

}
