/*
 * Glide request listener tied to one show-type row. Once the image loads, it turns on selection in
 * the adapter and redraws that row's selection background. Both callbacks return false, so Glide
 * still applies the image, or the failure result, to the target itself.
 */
package app.createshow;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class GlideImageListener implements RequestListener<Drawable> {
    public final ShowTypeAdapter.ShowTypeViewHolder holder;

    public GlideImageListener(ShowTypeAdapter.ShowTypeViewHolder showTypeViewHolder) {
        this.holder = showTypeViewHolder;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.holder.getAdapter().selectionEnabled = true;
        this.holder.getAdapter().updateSelectionBackground(this.holder);
        return false;
    }
}
