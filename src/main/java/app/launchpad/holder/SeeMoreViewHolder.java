/*
 * Sets up a see-more footer row once, at construction. It gives the footer title its localization
 * identifier and the see-more string, and makes the whole row clickable through
 * SeeMoreClickListener, which pulses the row and notifies the delegate.
 */
package app.launchpad.holder;

import android.view.View;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.ViewIds;

public final class SeeMoreViewHolder extends LaunchpadCellHolder {

    public SeeMoreViewHolder(View view, LaunchpadCellDelegate cellDelegate) {
        super(view, cellDelegate);
        LocalizedTextView textView = view.findViewById(ViewIds.tv_footer_title);
        textView.setLvIdentifier("ShowSearchResults_SeeMoreResults_Button");
        LocalizedTextView footerTitle = view.findViewById(ViewIds.tv_footer_title);
        footerTitle.setText(view.getContext().getString(R.string.see_more_results));
        view.setOnClickListener(new SeeMoreClickListener(view, cellDelegate));
    }
}
