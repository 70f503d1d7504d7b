/*
 * Caches the container, username, group state, avatar and winner crown views of a single-player
 * row, each found once by id.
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

public class SoloPlayerViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public TextView usernameView;
    public TextView groupStateView;
    public ImageView avatarView;
    public WinnerCrownImageView crownView;

    public SoloPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.rl_container);
        usernameView = itemView.findViewById(R.id.tv_username);
        groupStateView = itemView.findViewById(R.id.tv_state_group);
        // Uses an empty tag here, where the duo, tri and quad rows set "Group" on the same view
        // id.
        groupStateView.setTag("");
        avatarView = itemView.findViewById(R.id.iv_avatar);
        crownView = itemView.findViewById(R.id.img_winner_crown);
        // Avatar outline clipping needs API 21, so older devices skip it and show the avatar
        // unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            avatarView.setClipToOutline(true);

        }
    }
}
