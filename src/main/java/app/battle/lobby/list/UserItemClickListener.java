/*
 * Passes the row's adapter position, read at click time and so possibly RecyclerView.NO_POSITION,
 * to onUserClick of the UserSummaryAdapter that owns the holder.
 */
package app.battle.lobby.list;

import android.view.View;

public final class UserItemClickListener implements View.OnClickListener {
    public final UserSummaryAdapter.UserViewHolder holder;

    public UserItemClickListener(UserSummaryAdapter.UserViewHolder userViewHolder) {
        this.holder = userViewHolder;
    }

    @Override
    public final void onClick(View view) {
        UserSummaryAdapter.UserViewHolder userViewHolder = this.holder;
        userViewHolder.getAdapter().onUserClick.invoke(Integer.valueOf(userViewHolder.getAdapterPosition()));
    }
}
