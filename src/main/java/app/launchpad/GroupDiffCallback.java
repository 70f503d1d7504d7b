/*
 * DiffUtil callback that compares two lists of launchpad row keys: rows match when both are
 * non-null, share an item type and produce equal keys. The content check has a side effect: it
 * marks the old row's group as updated on the launchpad and reports the flag's earlier value. As a
 * result, a matching group whose flag was false is rebound once and reported unchanged afterwards.
 */
package app.launchpad;

import androidx.recyclerview.widget.DiffUtil;

import com.draviria.joyride.models.user.UserGroup;

import java.util.List;

import app.util.Utils;

import k.a.a.f.launchpad.model.LaunchpadItemKey;

/**
 * Diff callback for launchpad rows.
 * Contents count as the same only when the group is equal and was already updated on the launchpad;
 * checking marks the group as updated.
 */
public class GroupDiffCallback extends DiffUtil.Callback {

    public List<LaunchpadItemKey> oldList;
    public List<LaunchpadItemKey> newList;


    public GroupDiffCallback(List<LaunchpadItemKey> oldList, List<LaunchpadItemKey> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size(): 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        LaunchpadItemKey oldKey = oldList.get(oldItemPosition);
        LaunchpadItemKey newKey = newList.get(newItemPosition);

        boolean same = (oldKey != null && newKey != null);
        if (same && oldKey.itemType == newKey.itemType) {
            return oldKey.toKey().equals(newKey.toKey());
        }

        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        LaunchpadItemKey oldKey = oldList.get(oldItemPosition);
        LaunchpadItemKey newKey = newList.get(newItemPosition);

        // Rows without a group, such as the headers built with a null group, always count as
        // unchanged.
        UserGroup oldGroup = oldKey.user;
        if (oldGroup == null) {
            return true;
        }

        boolean result = oldGroup.equals(newKey.user);
        if (result) {
            // Reads the flag before setting it, so two diffs of the same group return false and
            // then true.
            result = oldKey.user.isUpdatedOnLP();
            oldKey.user.setUpdatedOnLP(true);
        }
        Utils.newBuilderString("Check for refresh with new=").append(newKey.toKey()).append(", old=").append(oldKey.toKey()).append(" returned ").append(result).toString();
        return result;
    }
}
