package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

/**
 * Click listener with an empty onClick body; attaching it makes a view clickable with no action.
 */
public class ParticipantClickListener implements View.OnClickListener {

    public ParticipantClickListener(ParticipantCellView participantView) {
    }

    @Override
    public void onClick(View view) {

    }
}
