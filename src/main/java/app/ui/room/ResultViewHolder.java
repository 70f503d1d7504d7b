/*
 * Looks up one result row's text, crown, dummy and container views and starts the row hidden.
 * RevealAnimationRunnable later uses these views to swap the primary text for the secondary text.
 */
package app.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draviria.joyride.R;

public class ResultViewHolder {
  public RelativeLayout root;
  public TextView primaryText;
  public TextView secondaryText;
  public TextView dummyView;
  public ImageView crown;
  public ImageView crownAlt;
  public LinearLayout container;

  public ResultViewHolder(RelativeLayout root) {
    this.root = root;
    primaryText = (TextView) this.root.findViewById(R.id.text1);
    secondaryText = (TextView) this.root.findViewById(androidx.work.R.id.text2);
    dummyView = (TextView) this.root.findViewById(R.id.dummy);
    crown = (ImageView) this.root.findViewById(R.id.crown);
    crownAlt = (ImageView) this.root.findViewById(R.id.crown2);
    container = (LinearLayout) this.root.findViewById(R.id.ll_container);
    this.root.setVisibility(View.INVISIBLE);
    // Before layout, getHeight returns 0, so this may copy 0. RevealAnimationRunnable sets the
    // height again when it runs.
    dummyView.setHeight(container.getHeight());
  }

  public void setSecondaryText(String text) {
    secondaryText.setText(text);
  }
}
