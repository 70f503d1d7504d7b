/*
 * Shows a single still image asset. addImageView resolves the model's image as a .png through the
 * download manager. It draws the image as a nine-patch when the model asks for one, and otherwise
 * loads it directly from its URI. Layout params and scale type come from the model's anchor type,
 * and the view is attached in a task posted to the main-thread handler. Subclasses replace
 * addImageView to show animated images instead.
 */
package app.overlay.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.battle.analytics.JoyrideUtils;
import app.concurrent.ThreadManager;
import app.download.AssetInfo;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.models.assets.AssetDataModel;
import com.draviria.joyride.models.assets.DataModelParam;

import java.io.File;

public class ImageAsset extends AssetBase {

    /**
     * The bitmap decoded for the latest nine-patch display. It is recycled before the next call
     * replaces it.
     */
    public Bitmap bitmap;

    public ImageAsset(AssetInfo context, AssetDataModel model) {

        this.context = context;
        this.model = model;

    }

    public void addImageView(ViewGroup rootView, int animationCount,
                             boolean shouldAlign, int xposition, long offset) {

        ImageView imageView = new ImageView(JoyrideApplication.instance);

        // Whatever extension the model's name has is swapped for .png, so "star.jpg" resolves as
        // "star.png".
        Uri uri = JoyrideUtils.getDownloadManager(context).resolveAssetUri(
                JoyrideUtils.stripFileExtension(model.getImageFileName()) + ".png",
                context, "");

        // If the file cannot be resolved, the method stops before the old bitmap is recycled or
        // any view is posted.
        if (uri == null) {
            return;
        }

        // collect the trash
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        // The flag must be non-empty and read as "true", ignoring case, for the nine-patch path;
        // any other text falls through to a plain URI load.
        if (!TextUtils.isEmpty(model.getIsNinePatched())
                && Boolean.valueOf(model.getIsNinePatched())) {

            DisplayMetrics metrics =
                    JoyrideApplication.instance.getResources().getDisplayMetrics();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // ARGB_8888 decodes the file with full 8-bit channels before the patch is built from
            // it.
            bitmap = BitmapFactory.decodeFile(new File(uri.getPath()).getPath(), options);
            // The model's patch margins are truncated to whole pixels and passed as top, left,
            // bottom, right, in that order.
            NinePatchDrawable ninePatchDrawable = JoyrideUtils.createNinePatch(
                    JoyrideApplication.instance.getResources(),
                    bitmap,
                    (int) model.getPatchTop(),
                    (int) model.getPatchLeft(),
                    (int) model.getPatchBottom(),
                    (int) model.getPatchRight(),
                    null);

            // Target density is the screen's densityDpi, e.g. 480 dpi gives 480.
            ninePatchDrawable.setTargetDensity(
                    metrics.densityDpi);

            imageView.setImageDrawable(ninePatchDrawable);
        } else {
            imageView.setImageURI(uri);
        }

        final ViewGroup.LayoutParams params =
                DataModelParam.getContentModeForFrameAnchorType(model.getAnchorType());
        //setting scaling option
        DataModelParam.setScaleTypeInImageView(model.getAnchorType(), imageView);

        final ViewGroup frontView = rootView;
        final ImageView finalView = imageView;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                frontView.addView(finalView, params);
            }
        };
        // Attaching the view is posted to the main-thread handler, so this method can be called
        // from another thread.
        ThreadManager.getInstance().mainExecutor.handler.post(runnable);
    }

}
