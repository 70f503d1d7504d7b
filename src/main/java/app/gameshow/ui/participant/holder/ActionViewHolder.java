/*
 * Holds the container, action button, title and description views of an action row, each looked up
 * once by id when the holder is created, so binding code can set them directly.
 */
package app.gameshow.ui.participant.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedButton;
import com.draviria.joyride.localization.view.LocalizedTextView;

public class ActionViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public LocalizedButton actionButton;
    public LocalizedTextView descriptionText;
    public LocalizedTextView titleText;

    public ActionViewHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.rl_container);
        actionButton = itemView.findViewById(R.id.actionButton);
        descriptionText = itemView.findViewById(R.id.descriptionText);
        titleText = itemView.findViewById(R.id.titleText);
    }
}
