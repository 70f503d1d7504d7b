package com.draviria.joyride.opentok.interfaces;

import com.opentok.android.PublisherKit;
import com.opentok.android.Session;

/**
 * In onPublishCleanup, releasePublisherKit says whether the kit itself is also released.
 */
public interface IPublishDelegate {
	
	/*
	 * On Publisher create and publish
	 */
	void onPublish(PublisherKit publisherKit);
	
	/*
	 * On Publisher create failed
	 */
	void onFailure(Session session);

	void onPublishStreamCreated(PublisherKit publisherKit);

	/*
	 * Publisher should clean up
	 */
	void onPublishCleanup(PublisherKit publisherKit, boolean releasePublisherKit);

	/*
	 * Set timer for publish retry
	 */
	void setTimerForPublishRetry(Session session);
}
