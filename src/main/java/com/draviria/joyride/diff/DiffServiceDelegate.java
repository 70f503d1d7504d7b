/*
 * Callbacks for the diff outcome: first fetch, later fetch, or failure.
 */
package com.draviria.joyride.diff;

public interface DiffServiceDelegate {

	void onDiffFetchedFirstTime(long kiwiDeviceId);

	void onDiffFetchedLater();

	void onDiffFailed();
}
