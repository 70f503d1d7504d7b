/*
 * A function reference to the leaderboard fragment's onUserProfileSelected, called with a tapped
 * leaderboard row. Guest rows and the current user's own row open nothing. For a friend, the
 * profile is shown at once using a User from UserHelper.getOrCreateUser. For anyone else, the
 * fragment shows its loader and fetches the user's data on demand, and OnDemandUserDataListener
 * finishes the flow. getName, getOwner and getSignature describe the target for Kotlin reflection.
 */
package app.playground.challenge;

import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.gardalix.GardaLixManager;
import app.profilepopup.ProfileEntryPoint;
import app.support.Logger;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.playground.models.PlaygroundLeaderboardItem;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KDeclarationContainer;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

public final class UserProfileSelectedHandler extends FunctionReference implements Function1 {
    public UserProfileSelectedHandler(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        // The arity is 1, and the fragment becomes the receiver that invoke casts back.
        super(1, playgroundLeaderboardFragment);
    }

    @Override
    public final String getName() {
        return "onUserProfileSelected";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(PlaygroundLeaderboardFragment.class);
    }

    @Override
    public final String getSignature() {
        return "onUserProfileSelected(Lcom/draviria/joyride/playground/models/PlaygroundLeaderboardItem;)V";
    }

    @Override
    public Object invoke(Object item) {
        PlaygroundLeaderboardItem playgroundLeaderboardItem = (PlaygroundLeaderboardItem) item;
        if (playgroundLeaderboardItem != null) {
            PlaygroundLeaderboardFragment playgroundLeaderboardFragment = (PlaygroundLeaderboardFragment) this.receiver;
            String logTag = playgroundLeaderboardFragment.logTag;
            Logger.log(3, logTag, "onUserProfileSelected(): playgroundLeaderboardItem -> " + playgroundLeaderboardItem);
            // Guest rows are logged and then ignored, and invoke still returns Unit.
            if (!playgroundLeaderboardItem.getGuestUser()) {
                long userId = playgroundLeaderboardItem.getUserId();
                UserHelper userHelper = UserHelper.getInstance();
                // Each checkExpressionValueIsNotNull throws if its value is null, so a missing
                // helper, current user or user id ends the call with an exception.
                Intrinsics.checkExpressionValueIsNotNull(userHelper, "UserHelper.getInstance()");
                User currentUser = userHelper.getCurrentUser();
                Intrinsics.checkExpressionValueIsNotNull(currentUser, "UserHelper.getInstance().currentUser");
                String userId2 = currentUser.getUserId();
                Intrinsics.checkExpressionValueIsNotNull((Object) userId2, "UserHelper.getInstance().currentUser.userId");
                // The current user's id is a String and is parsed to a long for the compare, so a
                // non-numeric id throws NumberFormatException. When the ids match, tapping your
                // own row does nothing.
                if (userId != Long.parseLong(userId2)) {
                    // isFriend2 decides between the two paths: showing the profile at once or
                    // fetching it from the server first.
                    if (UserHelper.getInstance().isFriend2(Long.valueOf(playgroundLeaderboardItem.getUserId()))) {
                        Logger.log(3, playgroundLeaderboardFragment.logTag, "onUserProfileSelected(): is a friend case");
                        User orCreateUser = UserHelper.getInstance().getOrCreateUser(Long.valueOf(playgroundLeaderboardItem.getUserId()));
                        GardaLixManager.getInstance().showUserProfile(orCreateUser, ProfileEntryPoint.PLAYGROUND_LEADERBOARD);
                    } else {
                        Logger.log(3, playgroundLeaderboardFragment.logTag, "onUserProfileSelected(): is not a friend case, calling getOnDemandUserData() api...");
                        // The loader is shown before the request. OnDemandUserDataListener hides
                        // it on failure or on a non-null success.
                        playgroundLeaderboardFragment.showLoader();
                        JoyrideUtils.fetchOnDemandUserData(String.valueOf(playgroundLeaderboardItem.getUserId()), new OnDemandUserDataListener(playgroundLeaderboardFragment));
                    }
                }
            }
            return Unit.INSTANCE;
        }
        // A null row is rejected: checkParameterIsNotNull throws IllegalArgumentException naming
        // p1, so the throw null is never reached.
        Intrinsics.checkParameterIsNotNull(null, "p1");
        throw null;
    }
}
