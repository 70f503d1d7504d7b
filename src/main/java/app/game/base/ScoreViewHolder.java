/*
 * Finds the score layout under root by id. The RelativeLayout it keeps is the view that
 * HideScoreViewRunnable resets and hides.
 */
package app.game.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.joyride.R;

public class ScoreViewHolder {

    public RelativeLayout scoreView;

    public ScoreViewHolder(View root) {
        scoreView = (RelativeLayout)root.findViewById(R.id.rlScoreView);
        ImageView scoreStarView = (ImageView)root.findViewById(R.id.ivScoreStar);
        TextView scoreLabelView = (TextView)root.findViewById(R.id.tvScoreLabel);
    }

}
