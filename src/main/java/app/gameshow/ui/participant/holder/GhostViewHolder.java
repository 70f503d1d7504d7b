/*
 * Caches the container and ghost text views of a ghost row, found once by id when the holder is
 * built.
 */
package app.gameshow.ui.participant.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

public class GhostViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public TextView ghostText;

    public GhostViewHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.rl_container);
        ghostText = itemView.findViewById(R.id.ghostText);
    }
}
