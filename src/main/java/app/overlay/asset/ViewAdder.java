/*
 * Runnable that AnimatedPropAsset.show posts to the main thread to add the prepared prop view to
 * its container with the given layout params. The view is added only after prepare() has already
 * succeeded on the caller's thread.
 */
package app.overlay.asset;

import android.view.ViewGroup;

public class ViewAdder implements Runnable {

    public final ViewGroup container;

    public final PropImageView view;

    public final ViewGroup.LayoutParams params;

    public ViewAdder(AnimatedPropAsset asset,
                     ViewGroup container, PropImageView view,
                     ViewGroup.LayoutParams params) {
        this.container = container;
        this.view = view;
        this.params = params;
    }

    @Override
    public void run() {
        this.container.addView(this.view, this.params);
    }
}
