/*
 * Click handler for one participant cell. It tags the params map, logs a Block click, then asks
 * the cell to show a Block-type popup with fixed texts.
 */
package app.ui.room;

import android.view.View;

import com.draviria.joyride.views.ParticipantCellView;

import java.util.Map;

import app.domain.PopupType;

public class BlockClickListener implements View.OnClickListener {
    public final ParticipantCellView participantView;
    public final Map params;

    public BlockClickListener(ParticipantCellView participantView, Map params) {
        this.participantView = participantView;
        this.params = params;
    }

    @Override
    public void onClick(View view) {
        // Mutates the caller's own map, so the map must be modifiable and the popupName key stays
        // in it for anyone else holding it.
        params.put("popupName", "Block_popup");
        ParticipantCellView.logClickFor(participantView, "Block_ban_popup", "Block");
        participantView.showBlockPopup(PopupType.Block,
                "Block this person?",
                "Blocking a user will remove them from this Party Room and you won't see them again \uD83D\uDE45",
                false,
                params);
    }
}
