/*
 * Base view holder for launchpad rows. It keeps the delegate passed at construction and the user
 * group from the last bind, and subclasses read both in their click handlers.
 */
package app.launchpad.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.user.UserGroup;

import k.a.a.f.launchpad.model.LaunchpadItemKey;

public class LaunchpadCellHolder extends RecyclerView.ViewHolder {
    public LaunchpadCellDelegate launchpadDelegate;
    public UserGroup userGroup;

    public LaunchpadCellHolder(@NonNull View view, LaunchpadCellDelegate launchpadCellDelegate) {
        super(view);
        this.launchpadDelegate = launchpadCellDelegate;
    }

    /**
     * Subclasses that override bind set userGroup themselves before using it.
     */
    public void bind(LaunchpadItemKey launchpadItemKey) {
        this.userGroup = launchpadItemKey.user;
    }
}
