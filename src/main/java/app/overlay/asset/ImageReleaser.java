/*
 * Main-thread task that releases an AnimatedPropAsset's image view and clears the reference. It
 * does nothing if the asset is showing again.
 */
package app.overlay.asset;

public class ImageReleaser implements Runnable {

    public final AnimatedPropAsset asset;

    public ImageReleaser(AnimatedPropAsset asset) {
        this.asset = asset;
    }

    @Override
    public void run() {
        if (!asset.isShowing && asset.imageView != null) {
            asset.imageView.release();
            asset.imageView = null;
        }
    }
}
