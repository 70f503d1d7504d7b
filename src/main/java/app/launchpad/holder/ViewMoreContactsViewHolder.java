/*
 * Sets up a view-more-contacts footer row at construction. It gives the title a localization
 * identifier and text, and sends taps on the root layout to the cell delegate.
 */
package app.launchpad.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.battle.analytics.JoyrideUtils;

public class ViewMoreContactsViewHolder extends LaunchpadCellHolder {

    public ConstraintLayout rootLayout;
    public LocalizedTextView footerTitle;

    public ViewMoreContactsViewHolder(@NonNull View itemView, LaunchpadCellDelegate launchpadCellDelegate) {
        super(itemView, launchpadCellDelegate);
        rootLayout = itemView.findViewById(R.id.clRoot);
        footerTitle = itemView.findViewById(R.id.tv_footer_title);
        footerTitle.setLvIdentifier("ShowSearchResults_ViewMoreContacts_Button");
        footerTitle.setText(R.string.view_more_contacts);

        // Without a delegate, a tap does nothing, not even the pulse. With one, the pulse starts
        // and onViewMoreContactsClicked is called at once.
        rootLayout.setOnClickListener(v -> {
            if(launchpadCellDelegate != null) {
                JoyrideUtils.playPulseTextAnimation(v, null, 200);
                launchpadCellDelegate.onViewMoreContactsClicked();
            }
        });
    }
}
