/*
 * Caches the three views of one chat message row, found by id once when the row is created, so
 * RecyclerView can reuse them each time the row is bound.
 */
package app.game.gameshow.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.userName.UserNameView;

public class ChatMessageViewHolder extends RecyclerView.ViewHolder {
    public UserNameView userNameView;
    public TextView messageText;
    public LinearLayout contentLayout;

    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        // If the row layout has no view with one of these ids, findViewById returns null and that
        // field stays null.
        this.userNameView = (UserNameView)itemView.findViewById(R.id.userNameView);
        this.messageText = (TextView)itemView.findViewById(R.id.tv_user_msg);
        this.contentLayout = (LinearLayout)itemView.findViewById(R.id.llContent);
    }
}
