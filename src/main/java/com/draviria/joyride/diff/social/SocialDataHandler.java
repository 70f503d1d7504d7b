/*
 * Fetches the user's social challenges, keeps them in a SocialData holder next to an
 * online-friends list, and reports the end of the SOCIAL data step. getSocialDataDiff starts the
 * fetch with this object as the response listener. On success the challenges are stored, creating
 * the holder on first use; on failure the error is reported. Both paths then invoke the
 * step-completion callback with DataSteps.SOCIAL, so the caller hears that the step ended either
 * way. refreshChallengesForEntry re-fetches only while socialData is non-null, and calls its own
 * listener only when that re-fetch succeeds.
 */
package com.draviria.joyride.diff.social;

import android.util.Log;

import com.draviria.joyride.diff.DataSteps;
import com.draviria.joyride.diff.local.models.SocialData;
import com.draviria.joyride.models.user.User;
import com.draviria.joyride.models.user.UserSocialChallenge;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.crash.CrashHandler;
import app.support.Logger;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SocialDataHandler implements IResponseListener<List<? extends UserSocialChallenge>> {
    /**
     * Invoked with DataSteps.SOCIAL once per outcome of a fetch started by getSocialDataDiff,
     * whether it succeeded or failed.
     */
    public final Function1<DataSteps, Unit> stepCompletionListener;
    /**
     * Null until the first successful fetch or a setSocialData call; while it is null,
     * refreshChallengesForEntry returns without fetching.
     */
    public SocialData socialData;
    /**
     * Only stored here, through updateOnlineUsers or setOnlineFriends; no fetch path reads or
     * writes it.
     */
    public List<? extends User> onlineFriends;

    public SocialDataHandler(Function1<? super DataSteps, Unit> stepCompletionListener) {
        Intrinsics.checkParameterIsNotNull(stepCompletionListener, "stepCompletionListener");
        this.stepCompletionListener = (Function1<DataSteps, Unit>) stepCompletionListener;
    }

    public final SocialData getSocialData() {
        return this.socialData;
    }

    public final void setSocialData(SocialData socialData) {
        this.socialData = socialData;
    }

    public final List<User> getOnlineFriends() {
        return (List<User>) this.onlineFriends;
    }

    public final void setOnlineFriends(List<? extends User> onlineFriends) {
        this.onlineFriends = onlineFriends;
    }

    public final Function1<DataSteps, Unit> getStepCompletionListener() {
        return this.stepCompletionListener;
    }

    @Override
    public void success(List<? extends UserSocialChallenge> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        Logger.log(Log.INFO, "DataManager", "SocialDataHandler::success");
        // The holder is created lazily so the first success has somewhere to put the challenges;
        // later successes replace the list in the same holder.
        if (this.socialData == null) {
            this.socialData = new SocialData();
        }
        SocialData socialData = this.socialData;
        if (socialData != null) {
            socialData.setChallenges((List) data);
        }
        // the Playground tab shows them as they arrive
        Utils.getFlow("AppManager.getInstance()").postChallenges();
        // Invoked last, after the challenges are stored and posted, so a callback that reads
        // socialData sees the new list.
        this.stepCompletionListener.invoke(DataSteps.SOCIAL);
    }

    @Override
    public void failure(Throwable error, String extraInfo) {
        // Priority 4 equals Log.INFO, the same level used by the other log calls here.
        Utils.logConcat("SocialDataHandler::failure extraInfo:", extraInfo, 4, "DataManager");
        if (error != null) {
            CrashHandler.reportException(error);
        }
        // Completion is reported even without data, so the caller learns the step ended;
        // socialData keeps whatever it held before.
        this.stepCompletionListener.invoke(DataSteps.SOCIAL);
    }

    public final void getSocialDataDiff() {
        Logger.log(Log.INFO, "DataManager", "SocialDataHandler::getSocialDataDiff");
        JoyrideUtils.fetchSocialChallenges((IResponseListener) this);
    }

    /**
     * Example: a stored challenge for game g1 has score 120. A new entry for g1 scoring 150 finds
     * 120 < 150 and triggers a re-fetch. An entry scoring 100, or one for another game, leaves
     * hasLowerScore false, so nothing is fetched and listener is never called.
     */
    public final void refreshChallengesForEntry(final String gameId, final long score, final Function0<Unit> listener) {
        Intrinsics.checkParameterIsNotNull(gameId, "gameId");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // Without cached challenges there is nothing to compare against, so no fetch happens and
        // listener is not invoked.
        if (this.socialData == null) {
            return;
        }
        SocialData socialData = this.socialData;
        // Refresh only when a stored challenge for this game has a lower score than the new entry
        boolean hasLowerScore = false;
        if (socialData != null) {
            List<UserSocialChallenge> challenges = socialData.getChallenges();
            if (challenges != null) {
                for (UserSocialChallenge challenge : challenges) {
                    if (challenge.gameId.equals(gameId) && challenge.score < score) {
                        hasLowerScore = true;
                    }
                }
            }
        }
        if (!hasLowerScore) {
            return;
        }
        // A separate listener is used instead of this object, so a refresh updates the existing
        // holder without creating one and without reporting DataSteps.SOCIAL again.
        JoyrideUtils.fetchSocialChallenges((IResponseListener) new IResponseListener<List<? extends UserSocialChallenge>>() {
            public void success(List<? extends UserSocialChallenge> data) {
                // The holder is read at response time, so if it was replaced during the fetch, the
                // current one receives the list.
                final SocialData socialData = SocialDataHandler.this.getSocialData();
                if (socialData != null) {
                    socialData.setChallenges((List) data);
                }
                // The listener runs after any successful refresh, even when the holder has become
                // null and nothing was stored.
                listener.invoke();
            }

            public void failure(Throwable error, String extraInfo) {
            }
        });
    }

    /**
     * Has the same effect as setOnlineFriends.
     */
    public final void updateOnlineUsers(List<? extends User> onlineFriends) {
        this.onlineFriends = onlineFriends;
    }
}
