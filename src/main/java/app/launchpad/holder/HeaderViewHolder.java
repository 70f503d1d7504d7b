package app.launchpad.holder;

import android.view.View;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;

import k.a.a.f.launchpad.model.LaunchpadItemKey;

/**
 * Section header row. It shows the item's title with its localization identifier.
 */
public class HeaderViewHolder extends LaunchpadCellHolder {

    public LocalizedTextView headerText;

    public HeaderViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        headerText = itemView.findViewById(R.id.tvLaunchpadHeader);
    }

    @Override
    public void bind(LaunchpadItemKey item) {
        // The identifier is set before the text, in the same order as the other holders here. A
        // header row keeps its section identifier in title and its header text in itemId.
        headerText.setLvIdentifier(item.title);
        headerText.setText(item.itemId);
    }
}
