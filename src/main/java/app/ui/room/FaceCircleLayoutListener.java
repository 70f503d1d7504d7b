/*
 * One-shot layout listener that sizes the face circle inside a participant cell to two thirds of
 * the face layout's smaller side.
 */
package app.ui.room;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.views.ParticipantCellView;

public class FaceCircleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ParticipantCellView cellView;

    public FaceCircleLayoutListener(ParticipantCellView cellView) {
        this.cellView = cellView;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so if faceLayout is not visible on that first layout, the circle keeps
        // its original size.
        cellView.faceLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (cellView.faceLayout.getVisibility() == View.VISIBLE) {
            View vwFaceCircle = cellView.findViewById(R.id.vwFaceCircle);
            LinearLayout faceLayout = cellView.faceLayout;
            if (faceLayout != null && vwFaceCircle != null) {
                // For example, a 300 x 240 face layout gives 240 * 0.66 = 158.4, truncated to 158
                // px for both width and height.
                int size = Math.min(faceLayout.getWidth(), cellView.faceLayout.getHeight());
                ViewGroup.LayoutParams layoutParameter = vwFaceCircle.getLayoutParams();
                layoutParameter.width = layoutParameter.height = (int) (size * 0.66f);
                vwFaceCircle.setLayoutParams(layoutParameter);
            }
        }
    }
}
