/*
 * Glide listener tied to one game row: whether that row's image loads or fails, it sets the row
 * adapter's selectionMode flag and asks the adapter to refresh that row's selection state.
 */
package app.garrevo.imageload;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.DataSource;

public final class ImageLoadListener implements RequestListener<Drawable> {
    public final PlaygroundGameAdapter.GameViewHolder holder;

    public ImageLoadListener(PlaygroundGameAdapter.GameViewHolder gameViewHolder) {
        this.holder = gameViewHolder;
    }

    /**
     * Returning false lets Glide carry on with its normal failure handling, so the target still
     * gets the failure as usual.
     */
    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        PlaygroundGameAdapter.GameViewHolder gameViewHolder = this.holder;
        PlaygroundGameAdapter adapter = gameViewHolder.adapter;
        adapter.selectionMode = true;
        adapter.updateSelectionState(gameViewHolder);
        return false;
    }

    /**
     * Same steps as on failure; false lets Glide hand the drawable to the target as usual.
     */
    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        PlaygroundGameAdapter.GameViewHolder gameViewHolder = this.holder;
        PlaygroundGameAdapter adapter = gameViewHolder.adapter;
        adapter.selectionMode = true;
        adapter.updateSelectionState(gameViewHolder);
        return false;
    }
}
