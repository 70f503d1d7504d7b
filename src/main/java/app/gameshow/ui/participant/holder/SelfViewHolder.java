/*
 * Holds the views of the current user's own row: the group state and ghost labels, a content
 * frame, a tap view and a spacer, each found once by id.
 */
package app.gameshow.ui.participant.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

public class SelfViewHolder extends RecyclerView.ViewHolder {
    public TextView groupStateView;
    public TextView ghostMeView;
    public ViewGroup rootLayout;
    public FrameLayout contentLayout;
    public View tapView;
    public Space selfSpace;


    public SelfViewHolder(@NonNull View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.rl_container);
        TextView usernameView = itemView.findViewById(R.id.tv_username);
        groupStateView = itemView.findViewById(R.id.tv_state_group);
        ghostMeView = itemView.findViewById(R.id.ghost_me);
        contentLayout = itemView.findViewById(R.id.fl_content);
        selfSpace = itemView.findViewById(R.id.spVideoSelf);
        tapView = itemView.findViewById(R.id.view_tap);
        // Opting out of recycling keeps this holder out of RecyclerView's pool, so its content
        // frame and whatever is placed in it are not handed to another position.
        setIsRecyclable(false);
    }
}
