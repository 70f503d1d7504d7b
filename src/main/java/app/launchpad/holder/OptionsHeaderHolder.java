/*
 * Launchpad header row that gives the item-selection callback to its OptionsListHeaderView once,
 * at construction. It inherits bind, which only records the user group, so nothing in the header
 * changes from one bind to the next.
 */
package app.launchpad.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.gardalix.views.OptionsListHeaderView;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;

public class OptionsHeaderHolder extends LaunchpadCellHolder {
    public OptionsListHeaderView headerView;

    public OptionsHeaderHolder(@NonNull View view, LaunchpadCellDelegate launchpadCellDelegate, OptionsListHeaderView.OnOptionListItemSelected onOptionListItemSelected) {
        super(view, launchpadCellDelegate);
        FrameLayout rootLayout = (FrameLayout) view.findViewById(R.id.flRoot);
        this.headerView = (OptionsListHeaderView) view.findViewById(R.id.facebookSectionView);
        this.headerView.setOnItemSelected(onOptionListItemSelected);
    }
}
