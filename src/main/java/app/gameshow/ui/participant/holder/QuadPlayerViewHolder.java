/*
 * Caches the views of a four-player row: a username, avatar and winner crown for each numbered
 * player, plus a shared group state label. The ids follow the two- and three-player rows, with the
 * suffixes _2 to _4 for the later players.
 */
package app.gameshow.ui.participant.holder;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.utils.WinnerCrownImageView;

public class QuadPlayerViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public TextView username1;
    public TextView username2;
    public TextView username3;
    public TextView username4;
    public TextView groupStateView;
    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;
    public ImageView avatar4;
    public WinnerCrownImageView crown1;
    public WinnerCrownImageView crown2;
    public WinnerCrownImageView crown3;
    public WinnerCrownImageView crown4;

    public QuadPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.rl_container);
        username1 = itemView.findViewById(R.id.tv_username);
        username2 = itemView.findViewById(R.id.tv_username_2);
        username3 = itemView.findViewById(R.id.tv_username_3);
        username4 = itemView.findViewById(R.id.tv_username_4);
        avatar1 = itemView.findViewById(R.id.iv_avatar);
        avatar2 = itemView.findViewById(R.id.iv_avatar_2);
        avatar3 = itemView.findViewById(R.id.iv_avatar_3);
        avatar4 = itemView.findViewById(R.id.iv_avatar_4);
        groupStateView = itemView.findViewById(R.id.tv_state_group);
        // The "Group" tag matches the duo and tri rows, while the solo row tags this view with an
        // empty string.
        groupStateView.setTag("Group");
        crown1 = itemView.findViewById(R.id.img_winner_crown);
        crown2 = itemView.findViewById(R.id.img_winner_crown_2);
        crown3 = itemView.findViewById(R.id.img_winner_crown_3);
        crown4 = itemView.findViewById(R.id.img_winner_crown_4);
        // Outline clipping of all four avatars is applied only on API 21 and newer, where
        // setClipToOutline exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar1.setClipToOutline(true);
            avatar2.setClipToOutline(true);
            avatar3.setClipToOutline(true);
            avatar4.setClipToOutline(true);
        }
    }
}
