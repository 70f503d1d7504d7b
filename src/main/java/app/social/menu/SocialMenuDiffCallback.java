/*
 * Tells RecyclerView's DiffUtil how two lists of social menu items relate, so only changed rows
 * are updated. Two items count as the same row only if they share a type and both carry a user.
 * Type 50 rows then always match, and type 60 rows match only on the same user object. Other rows
 * match when their friends groups hold the same ids in the same order, their states are equal and
 * their user groups are equal. Contents are compared only for type 60 rows, by state and group id.
 */
package app.social.menu;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;


import java.util.List;

public class SocialMenuDiffCallback extends DiffUtil.Callback {

    public List<SocialMenuItem> oldList;
    public List<SocialMenuItem> newList;

    public SocialMenuDiffCallback(List<SocialMenuItem> oldList, List<SocialMenuItem> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for its items.
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }


    /**
     * Guards every user access below: returns false when either item or either user is null.
     */
    public final boolean isValidPair(SocialMenuItem old, SocialMenuItem aNew) {

        if (old == null || old.user == null
                || aNew == null || aNew.user == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        SocialMenuItem oldItem = oldList.get(oldItemPosition);
        SocialMenuItem newItem = newList.get(newItemPosition);

        // A pair with a missing user is never the same item, even for type 50.
        if (!isValidPair(oldItem, newItem) || oldItem.type != newItem.type) {
            return false;
        }
        if (oldItem.type == 50) {
            return true;
        }
        if (oldItem.type == 60) {
            // these items match only when they wrap the same user object
            return oldItem.user == newItem.user;
        }
        boolean same = isValidPair(oldItem, newItem)
                && oldItem.user.getFriendsGroup() != null
                && newItem.user.getFriendsGroup() != null
                && oldItem.user.getFriendsGroup().size() == newItem.user.getFriendsGroup().size()
                && oldItem.user.getState() == newItem.user.getState()
                && oldItem.user.getUserGroup() != null
                && newItem.user.getUserGroup() != null
                && oldItem.user.getUserGroup().equals(newItem.user.getUserGroup());
        if (same) {
            // The sizes were checked equal above, so both lists can be indexed by i; one differing
            // id at the same position makes the rows different, so reordered friends count as a
            // new row.
            for (int i = 0; i < oldItem.user.getFriendsGroup().size(); i++) {
                if (oldItem.user.getFriendsGroup().get(i).getId()
                        != newItem.user.getFriendsGroup().get(i).getId()) {
                    return false;
                }
            }
        }
        return same;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        SocialMenuItem oldItem = oldList.get(oldItemPosition);
        SocialMenuItem newItem = newList.get(newItemPosition);
        // Rows other than type 60 report unchanged contents once their types match; type 60 rows
        // also need equal states and the same non-empty group id, ignoring case.
        return oldItem.type == newItem.type
                && (oldItem.type == 50
                || oldItem.type != 60
                || (isValidPair(oldItem, newItem)
                && oldItem.user.getState() == newItem.user.getState()
                && !TextUtils.isEmpty(newItem.user.getGroupId())
                && !TextUtils.isEmpty(oldItem.user.getGroupId())
                && newItem.user.getGroupId().equalsIgnoreCase(oldItem.user.getGroupId())));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Returns the default payload, which is null, so DiffUtil rebinds changed rows in full.
        return super.getChangePayload(oldItemPosition, newItemPosition);

    }
}
