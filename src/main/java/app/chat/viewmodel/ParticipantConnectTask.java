/*
 * Runnable that reloads one participant on the presenter's video controller. The id string is
 * parsed only at run time, so a non-numeric id throws NumberFormatException then.
 */
package app.chat.viewmodel;

public class ParticipantConnectTask implements Runnable {
    public final String userIdString;
    public final VideoChatPresenter presenter;

    public ParticipantConnectTask(VideoChatPresenter videoChatPresenter, String userIdString) {
        this.presenter = videoChatPresenter;
        this.userIdString = userIdString;
    }

    @Override
    public void run() {
        presenter.videoViewController.reloadParticipant(Long.valueOf(userIdString));
    }
}
