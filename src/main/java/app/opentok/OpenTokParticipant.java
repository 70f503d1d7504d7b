package app.opentok;

import android.net.Uri;
import android.view.ViewGroup;

import app.quest.UserManager;
import app.call.state.RevealState;

import com.draviria.joyride.filter.Filter;
import com.draviria.joyride.models.user.UserModel;
import com.opentok.android.Session;
import com.opentok.android.SubscriberKit;

/**
 * Represents an OpenTok participant.
 */
public class OpenTokParticipant {
	public String currentCallState;
	public Session session;
	public SubscriberKit subscriber;
	public Filter filter;
	public long userId;
	public RevealState videoState;
	public Uri uri;
	public ViewGroup container;
	public long startTime;
	public Runnable timeoutTask;

	public enum ParticipantMode {
		Active, Passive
	}

	/**
	 * Compares against the current user model, which must be present.
	 */
	public boolean isLocalUser() {
		UserModel user = UserManager.getInstance().getUserModel();
		return ((userId == user.getUserId()));
	}

	/**
	 * The filter's augmentor is released only when the participant is garbage collected, so the
	 * timing is left to the collector.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();

		// Release all the allocations made for the filter processing
		if (filter != null) {
			filter.getAugmentor().reset();
		}
	}

	@Override
	public String toString() {
		return "GaltaVikParticipant{" +
				"userId=" + userId +
				", videoState=" + videoState +
				", currentCallState='" + currentCallState + '\'' +
				'}';
	}
}
