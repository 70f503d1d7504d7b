/*
 * Handles the two footer buttons of the suggested-friend dialog, picked by the index given at
 * construction: index 0 logs a cancel click and dismisses, and index 1 collects the checked
 * friends, passes them to the dialog's friend-request tracking and dismisses. The target is cast
 * to SuggestedFriendDialog on each click, so it must be that dialog.
 */
package app.onboarding2;

import android.view.View;

import com.draviria.joyride.models.SuggestedFriendOnBoardingData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

// index 0: skip button, index 1: follow button
public final class ButtonClickListener implements View.OnClickListener {
    public final Object target;
    public final int index;

    public ButtonClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    public final void onClick(View view) {
        List<SuggestedFriendOnBoardingData> list = null;
        switch (this.index) {
            case 0:
                SuggestedFriendDialog.access$onCancelClicked((SuggestedFriendDialog) this.target);
                ((SuggestedFriendDialog) this.target).dismissAllowingStateLoss();
                return;
            case 1:
                Iterable<? extends SuggestedFriendOnBoardingData> iterable = ((SuggestedFriendDialog) this.target).suggestedFriends;
                if (iterable != null) {
                    Iterable iterable2 = iterable;
                    Collection collection = new ArrayList();
                    Iterator iterator = iterable2.iterator();
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (((SuggestedFriendOnBoardingData) next).isSelected()) {
                            collection.add(next);
                        }
                    }
                    list = (List<SuggestedFriendOnBoardingData>) collection;
                }
                // A null list means the dialog had no friends at all; it still goes to
                // trackFriendAddClicks, which ignores null, and the dialog closes. If there are
                // friends but none are checked, for example 0 of 5, the click does nothing and the
                // dialog stays open.
                if (list == null || !list.isEmpty()) {
                    ((SuggestedFriendDialog) this.target).trackFriendAddClicks(list);
                    ((SuggestedFriendDialog) this.target).dismissAllowingStateLoss();
                    return;
                }
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }
}
