/*
 * Lists show types in a RecyclerView, with an image per row and a selection background. Rows with
 * an image URL load it through Glide with a GlideImageListener; when the load succeeds, the
 * listener turns on selectionEnabled and redraws that row's background. Rows without a URL show
 * the option's icon. selectedPosition decides which row shows the background, and each row gets an
 * AdapterClickListener carrying its position.
 */
package app.createshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import k.a.a.util.ImageRequestBuilder;
import app.util.Utils;

import com.bumptech.glide.RequestBuilder;
import com.draviria.joyride.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ShowTypeAdapter extends RecyclerView.Adapter {
    public final Function1<Integer, Unit> listener;
    /**
     * Position whose row shows the selected background; it starts at the int default of 0.
     */
    public int selectedPosition;
    /**
     * False until a Glide image finishes loading. While it is false, updateSelectionBackground
     * changes nothing, so backgrounds keep their layout state.
     */
    public boolean selectionEnabled;
    public final List<CreateShowOption> showTypes;

    @Override
    public int getItemCount() {
        return this.showTypes.size();
    }

    public ShowTypeAdapter(List<CreateShowOption> list, Function1<? super Integer, Unit> function1) {
        super();
        this.showTypes = list;
        this.listener = (Function1<Integer, Unit>) function1;
    }

    public final void updateSelectionBackground(ShowTypeViewHolder showTypeViewHolder) {
        if (this.selectionEnabled) {
            // Compares against the holder's current adapter position rather than the position it
            // was bound at, so the result stays right when this is called later from the Glide
            // callback.
            int adapterPosition = showTypeViewHolder.getAdapterPosition();
            View view;
            ImageView imageView;
            if (this.selectedPosition == adapterPosition) {
                view = showTypeViewHolder.itemView;
                imageView = (ImageView) view.findViewById(ViewIds.img_selected_background);
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            view = showTypeViewHolder.itemView;
            imageView = (ImageView) view.findViewById(ViewIds.img_selected_background);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_host_a_show, viewGroup, false);
        return new ShowTypeViewHolder(inflateLayout, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShowTypeViewHolder showTypeViewHolder = (ShowTypeViewHolder) viewHolder;
        CreateShowOption createShowOption = this.showTypes.get(position);
        String imageUrl = createShowOption.imageUrl;
        View view;
        // With a URL, the image comes from Glide with the listener attached. A null URL falls back
        // to the option's drawable icon straight away.
        if (imageUrl != null) {
            view = showTypeViewHolder.itemView;
            RequestBuilder requestBuilder = (ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(view.getContext()).asDrawable().load(imageUrl);
            requestBuilder.listener(new GlideImageListener(showTypeViewHolder));
            View view2 = showTypeViewHolder.itemView;
            if (requestBuilder.into((ImageView) view2.findViewById(ViewIds.img_show_identifier)) == null) {
                view = showTypeViewHolder.itemView;
                ((ImageView) view.findViewById(ViewIds.img_show_identifier)).setImageDrawable(createShowOption.icon);
            }
        } else {
            view = showTypeViewHolder.itemView;
            ((ImageView) view.findViewById(ViewIds.img_show_identifier)).setImageDrawable(createShowOption.icon);
        }
        showTypeViewHolder.itemView.setOnClickListener(new AdapterClickListener(this, showTypeViewHolder, position));
        // Applies the background at bind time too, which takes effect only once selectionEnabled
        // is set.
        updateSelectionBackground(showTypeViewHolder);
    }

    public static final class ShowTypeViewHolder extends RecyclerView.ViewHolder {
        public final ShowTypeAdapter adapter;

        /**
         * Keeps the adapter so that GlideImageListener can reach it through the holder.
         */
        public ShowTypeViewHolder(View view, ShowTypeAdapter showTypeAdapter) {
            super(view);
            this.adapter = showTypeAdapter;
        }

        public final ShowTypeAdapter getAdapter() {
            return this.adapter;
        }
    }
}
