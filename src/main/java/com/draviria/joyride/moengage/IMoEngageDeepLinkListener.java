/*
 * Callback for receiving a deep link's data as a Bundle.
 */
package com.draviria.joyride.moengage;

import android.os.Bundle;

public interface IMoEngageDeepLinkListener {

	void handleMoEngageDeepLink(Bundle bundle);
}
