/*
 * One-shot layout listener that measures gifView's box in the window, hides gifView, and has
 * cutOutView draw a cut-out over that box in the selfie background color.
 */
package app.profile.dialog;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;

import com.draviria.joyride.R;

import app.support.AppUtils;

public class CutOutLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SelfieController controller;

    public CutOutLayoutListener(SelfieController controller) {
        this.controller = controller;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the work runs once, on the first layout pass, when gifView already has
        // its size.
        controller.gifView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int[] position = new int[2];
        controller.gifView.getLocationInWindow(position);
        // Window position plus size: a view at (40, 120) sized 300x300 gives the rect (40, 120,
        // 340, 420).
        RectF imageRect = new RectF(position[0], position[1], position[0] + controller.gifView.getWidth(), position[1] + controller.gifView.getHeight());
        controller.gifView.setVisibility(View.GONE);
        // 25 dp converted to pixels for the current screen density, passed as the cut-out's second
        // argument.
        int dpToPx = AppUtils.dpToPx(25f, controller.gifView.getResources());
        controller.cutOutView.setCutOut(imageRect, dpToPx, controller.cutOutView.getResources().getColor(R.color.selfie_background));
    }
}
