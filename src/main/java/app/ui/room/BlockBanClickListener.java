/*
 * Click handler for one participant cell. It logs a Ban click under Block_ban_popup, then asks the
 * cell to show a Ban-type block popup with fixed title and body text.
 */
package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

import java.util.Map;

import app.domain.PopupType;

public class BlockBanClickListener implements View.OnClickListener {
    public final ParticipantCellView participantView;
    public final Map params;

    public BlockBanClickListener(ParticipantCellView participantView, Map params) {
        this.participantView = participantView;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        ParticipantCellView.logClickFor(participantView, "Block_ban_popup", "Ban");
        // Passes true where BlockClickListener passes false, and forwards params without adding
        // popupName.
        participantView.showBlockPopup(PopupType.Ban,
                "Block this person?",
                "Blocking a user will remove them from this Party Room and you won't see them again \uD83D\uDE45",
                true,
                params);
    }
}
