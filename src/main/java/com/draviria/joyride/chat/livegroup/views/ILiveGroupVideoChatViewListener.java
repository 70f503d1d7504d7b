/*
 * Callback that reports a new MatchState for the current user in a video chat view.
 */
package com.draviria.joyride.chat.livegroup.views;

import app.session.state.MatchState;

public interface ILiveGroupVideoChatViewListener {
    void onCurrentUserStateUpdated(MatchState state);
}
