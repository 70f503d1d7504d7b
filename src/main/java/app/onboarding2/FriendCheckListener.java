/*
 * Keeps one row's checkbox in step with its friend data: each change writes the new state onto the
 * data object and reports +1 when checked or -1 when unchecked to the adapter's callback, which
 * the dialog adds to its selected count.
 */
package app.onboarding2;

import android.widget.CompoundButton;

import com.draviria.joyride.models.SuggestedFriendOnBoardingData;

public final class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SuggestedFriendOnBoardingData data;
    public final SuggestedFriendAdapter.FriendViewHolder holder;

    public FriendCheckListener(SuggestedFriendAdapter.FriendViewHolder friendViewHolder,
                        SuggestedFriendOnBoardingData suggestedFriendOnBoardingData) {
        this.holder = friendViewHolder;
        this.data = suggestedFriendOnBoardingData;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.data.setSelected(isChecked);
        this.holder.adapter.checkBoxListener.invoke(Integer.valueOf(isChecked ? 1 : -1));
    }
}
