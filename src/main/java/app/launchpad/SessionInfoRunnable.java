/*
 * Adds five key/value rows describing the current session to the QA table container. They appear
 * in the order session id, game type, user ids, users info and users, and buildRow receives the
 * indexes 0 to 4. Because it adds views, it must run on the container's thread.
 */
package app.launchpad;

import com.draviria.joyride.launchpad.QATableActivity;
import com.draviria.joyride.models.SessionStateModel;

public class SessionInfoRunnable implements Runnable
{
    public final SessionStateModel sessionState;
    public final QATableActivity activity;

    public SessionInfoRunnable(QATableActivity qaTableActivity, SessionStateModel sessionStateModel)
    {
        this.activity = qaTableActivity;
        this.sessionState = sessionStateModel;
    }

    @Override
    public void run()
    {
        this.activity.container.addView(QATableActivity.buildRow(this.activity, "SessionID", this.sessionState.getSessionId(), 0));
        this.activity.container.addView(QATableActivity.buildRow(this.activity, "GameType", this.sessionState.getGameType().toString(), 1));
        this.activity.container.addView(QATableActivity.buildRow(this.activity, "UserIDs", this.sessionState.getAllUserIdsList().toString(), 2));
        this.activity.container.addView(QATableActivity.buildRow(this.activity, "UsersInfo", this.sessionState.getSessionUsersInfo().toString(), 3));
        this.activity.container.addView(QATableActivity.buildRow(this.activity, "Users", this.sessionState.getSessionUsers().toString(), 4));
    }
}
