/*
 * Callback for invite checkbox changes that keeps the popup's count of selected friends within its
 * invite cap. Each pair carries a count change first and a friend list index second. A change that
 * fits is added to selectedCount and the invite button is updated. A change that would pass the
 * cap is refused: that friend's selected flag is cleared and its row is redrawn.
 */
package app.garrevo.invite;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.garreVo.model.InviteUserModel;
import com.draviria.joyride.garreVo.views.custom.PrivateFriendInvitePopup;

import java.util.List;

import app.ViewIds;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectionCountHandler extends Lambda<Unit> implements Function1<Pair<Integer, Integer>, Unit> {
    public final PrivateFriendInvitePopup popup;
    public final List friendList;

    public SelectionCountHandler(PrivateFriendInvitePopup privateFriendInvitePopup, List list) {
        super(1);
        this.popup = privateFriendInvitePopup;
        this.friendList = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Pair<Integer, Integer> pair) {
        if (pair == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        int previousCount = this.popup.selectedCount;
        // Example with maxInvites 5: count 5 and change +1 gives 6, so the change is refused and
        // the count stays 5; count 4 and +1 gives 5, which is accepted.
        if (((Number) pair.getFirst()).intValue() + previousCount <= this.popup.maxInvites) {
            this.popup.selectedCount = ((Number) pair.getFirst()).intValue() + this.popup.selectedCount;
            // true when the selection has just become non-empty or has become empty
            boolean emptinessChanged = (previousCount == 0 && this.popup.selectedCount > 0) || this.popup.selectedCount == 0;
            this.popup.updateInviteButton(emptinessChanged);
        } else {
            ((InviteUserModel) this.friendList.get(((Number) pair.getSecond()).intValue())).setSelected(false);
            // Redrawing that index lets the row's checkbox be rebound from the now cleared flag;
            // with no adapter on the list the flag is still cleared but nothing is redrawn.
            RecyclerView recyclerView = (RecyclerView) this.popup.findView(ViewIds.rvSuggestedFriend);
            Intrinsics.checkExpressionValueIsNotNull((Object) recyclerView, "rvSuggestedFriend");
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyItemChanged(((Number) pair.getSecond()).intValue());
            }
        }
        return Unit.INSTANCE;
    }
}
