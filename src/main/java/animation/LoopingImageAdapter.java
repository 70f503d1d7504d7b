/*
 * Feeds a RecyclerView with image items taken from a list of integer ids. It reports a fixed large
 * item count and wraps each position back into the list, so scrolling appears endless.
 * onCreateViewHolder inflates one item layout per holder. onBindViewHolder picks the id for the
 * position and hands it to Utils.setImageFromResource together with the item's image view.
 */
package animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.List;

import app.ViewIds;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LoopingImageAdapter extends RecyclerView.Adapter<LoopingImageAdapter.ImageViewHolder> {
    public final List<Integer> dataList;
    // Large fixed count so the list seems endless; positions wrap around the data.
    public final int itemCount = 500000;

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View view) {
            super(checkItemView(view));
        }
    }

    // The null check has to run before the ViewHolder super constructor receives the view.
    private static View checkItemView(View view) {
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
        return view;
    }

    /**
     * A null list is rejected by the Kotlin null check, which throws and names the parameter.
     * Otherwise the list is stored as given and read on every bind.
     */
    public LoopingImageAdapter(List<Integer> list) {
        if (list != null) {
            this.dataList = list;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "dataList");
            throw null;
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.image_adapter_item_layout, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) inflateLayout, "view");
            return new ImageViewHolder(inflateLayout);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        if (imageViewHolder != null) {
            List<Integer> list = this.dataList;
            // The position is reduced modulo the list size, so with 3 ids position 7 uses index 1.
            // The list must hold at least one id, because the size is the divisor.
            int intValue = ((Number) list.get(i % list.size())).intValue();
            View view = imageViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
            Utils.setImageFromResource(imageViewHolder.itemView, "itemView", intValue, (ImageView) view.findViewById(ViewIds.img_user));
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "holder");
        throw null;
    }
}
