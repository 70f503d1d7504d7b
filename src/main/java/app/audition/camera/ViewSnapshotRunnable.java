/*
 * Posted to the main thread, it draws the fragment's game-on container onto the fragment's canvas,
 * hands the fragment's bitmap to the callback and measures the time taken.
 */
package app.audition.camera;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.util.Utils;

import kotlin.jvm.functions.Function1;

public final class ViewSnapshotRunnable implements Runnable {
    public final DynamicCameraFragment layoutView;
    public final Function1 callback;

    public ViewSnapshotRunnable(DynamicCameraFragment dynamicCameraFragment, Function1 function1) {
        this.layoutView = dynamicCameraFragment;
        this.callback = function1;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        ViewGroup constraintLayout = (ConstraintLayout) this.layoutView._$_findCachedViewById(ViewIds.container_gameon);
        if (constraintLayout != null) {
            // If the container is not found, nothing is drawn. The callback still runs, so a
            // capture thread waiting on it is released.
            constraintLayout.draw(this.layoutView.canvas);
        }
        this.callback.invoke(this.layoutView.bitmap);
        long currentTimeMillis2 = System.currentTimeMillis();
        String tag = this.layoutView.tag;
        StringBuilder builder = Utils.newBuilderString("Time taken: ");
        builder.append(currentTimeMillis2 - currentTimeMillis);
        builder.toString();
    }
}
