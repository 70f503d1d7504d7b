/*
 * Click handler tied to one participant cell. It sends a friend request for that cell, then logs
 * an Add_friend click under video_view.
 */
package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

public class AddFriendClickListener implements View.OnClickListener {
    public final ParticipantCellView cellView;

    public AddFriendClickListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onClick(View view) {
        ParticipantCellView.sendFriendRequestFor(cellView);
        cellView.logClick("video_view", "Add_friend");
    }
}
