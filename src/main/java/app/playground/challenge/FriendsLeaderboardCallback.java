/*
 * Receives the friends leaderboard result as a Map. It posts a FriendsPositionsUpdater carrying
 * that map to the main executor's handler and returns Unit.
 */
package app.playground.challenge;

import java.util.Map;

import app.concurrent.ThreadManager;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FriendsLeaderboardCallback extends Lambda implements Function1 {
    public final PlaygroundLeaderboardFragment fragment;

    public FriendsLeaderboardCallback(PlaygroundLeaderboardFragment playgroundLeaderboardFragment) {
        super(1);
        this.fragment = playgroundLeaderboardFragment;
    }

    @Override
    public Object invoke(Object result) {
        // The cast is unchecked, so a result that is not a Map throws ClassCastException here.
        Map map = (Map) result;
        // The message is built but never logged
        String logTag = this.fragment.logTag;
        StringBuilder sb = new StringBuilder();
        sb.append("fetchLeaderBoardPositionsForFriends(): response -> ");
        sb.append(map);
        // The fragment is not touched here. Converting and applying the map happens later, in the
        // posted runnable on the handler's thread.
        ThreadManager.getInstance().mainExecutor.handler.post(new FriendsPositionsUpdater(this, map));
        return Unit.INSTANCE;
    }
}
