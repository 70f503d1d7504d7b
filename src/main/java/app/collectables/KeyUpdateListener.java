/*
 * Handles the server reply to a key and collectable deduction by logging a client message on
 * failure and ignoring success, leaving the local counts that were already changed as they are.
 */
package app.collectables;

import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.AppUtils;

public class KeyUpdateListener implements IResponseListener {
	public KeyUpdateListener(CollectablesManager collectablesManager) {
	}

	@Override
	public void failure(Throwable error, String errorMessage) {
		AppUtils.sendClientLog("keyCount and collectable addition not updated properly on server", false);
	}

	@Override
	public void success(Object responseBody) {
	}
}
