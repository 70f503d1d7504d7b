package com.draviria.joyride.opentok.interfaces;

import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.Map;

/**
 * Parameters named streamId are Stream objects, but resetSubscriberRetryTimer takes a String. The
 * video callbacks receive the full subscriber map along with the subscriber that changed.
 */
public interface ISubscribeDelegate {

	/*
	 * On subscriber created for a stream
	 */
	void onSubscriberCreated(SubscriberKit subscriberKit, Stream streamId);

	/*
	 * On subscriber find and subscribed
	 */
	void onSubscriberSubscribed(Subscriber subscriber, Stream streamId);

	/*
	 * On subscriber failed
	 */
	void onSubscriberFail(SubscriberKit subscriberKit, Stream streamId);
	
	/*
	 * On subscriber video disabled
	 */
	void onSubscriberVideoDisable(Map<String, SubscriberKit> mSubscribers, SubscriberKit subscriberKit);
	
	/*
	 * On subscriber video disable warning
	 */
	void onSubscriberVideoDisableWarning(Map<String, SubscriberKit> mSubscribers, SubscriberKit subscriberKit);
	
	/*
	 * On subscriber video disable warning lifted
	 */
	void onSubscriberVideoDisableWarningLifted(Map<String, SubscriberKit> mSubscribers, SubscriberKit subscriberKit);
	
	/*
	 * On subscriber video enabled
	 */
	void onSubscriberVideoEnable(Map<String, SubscriberKit> mSubscribers, SubscriberKit subscriberKit);

	/*
	 * Reset subscriber retry timer
	 */
	void resetSubscriberRetryTimer(String streamId);

	/*
	 * Set timer for next user subscribe retry
	 */
	void setTimerForNextUserSubscribeRetry(SubscriberKit subscriberKit, Session session, Stream streamId);
}
