/*
 * Caches the views of a three-player row: a username, avatar and winner crown for each player,
 * under ids numbered like the duo row, plus a shared group state label, all found once by id when
 * the holder is built.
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

public class TriPlayerViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public TextView username1;
    public TextView username2;
    public TextView username3;
    public TextView groupStateView;
    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;
    public WinnerCrownImageView crown1;
    public WinnerCrownImageView crown2;
    public WinnerCrownImageView crown3;

    public TriPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.rl_container);
        username1 = itemView.findViewById(R.id.tv_username);
        username2 = itemView.findViewById(R.id.tv_username_2);
        username3 = itemView.findViewById(R.id.tv_username_3);
        avatar1 = itemView.findViewById(R.id.iv_avatar);
        avatar2 = itemView.findViewById(R.id.iv_avatar_2);
        avatar3 = itemView.findViewById(R.id.iv_avatar_3);
        crown1 = itemView.findViewById(R.id.img_winner_crown);
        crown2 = itemView.findViewById(R.id.img_winner_crown_2);
        crown3 = itemView.findViewById(R.id.img_winner_crown_3);
        groupStateView = itemView.findViewById(R.id.tv_state_group);
        // Tagged "Group", like the duo and quad rows, while the solo holder uses an empty tag on
        // this view.
        groupStateView.setTag("Group");
        // setClipToOutline is available from API 21, so the three avatars are clipped to their
        // outlines only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatar1.setClipToOutline(true);
            avatar2.setClipToOutline(true);
            avatar3.setClipToOutline(true);
        }
    }
}
