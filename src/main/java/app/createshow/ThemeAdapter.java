/*
 * RecyclerView adapter that shows show themes as tiles, each a two-colour gradient with an
 * optional name, an optional image and a marker on the selected tile. themes and themeColors are
 * parallel lists read at the same position. The item count comes from themes, so themeColors needs
 * at least as many entries or binding throws IndexOutOfBoundsException. selectedIndex decides
 * which tile shows the marker, and each bound row gets an ItemClickListener built with this
 * adapter and its position.
 */
package app.createshow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position callback supplied by the caller; this class only stores it.
     */
    public final Function1<Integer, Unit> listener;
    /**
     * Position that shows the selection marker; 0 marks the first tile until changed. Markers are
     * set only while binding, so changing this needs a rebind to show.
     */
    public int selectedIndex = 0;
    /**
     * One pair of colour strings per theme, in the same order as themes, parsed with
     * Color.parseColor.
     */
    public final List<StringPair> themeColors;
    public final List<ThemeInfoModel> themes;

    /**
     * Throws when any argument is null.
     */
    public ThemeAdapter(List<ThemeInfoModel> themes, List<StringPair> themeColors, Function1<? super Integer, Unit> listener) {
        if (themes == null) {
            Intrinsics.checkParameterIsNotNull(null, "themesList");
            throw null;
        }
        if (themeColors == null) {
            Intrinsics.checkParameterIsNotNull(null, "showThemeColorList");
            throw null;
        }
        if (listener == null) {
            Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
        this.themes = themes;
        this.themeColors = themeColors;
        this.listener = (Function1<Integer, Unit>) listener;
    }

    @Override
    public int getItemCount() {
        return this.themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ThemeAdapter.ThemeViewHolder themeViewHolder;
        if (viewGroup != null) {
            View view = Utils.inflateLayout(viewGroup, R.layout.item_select_theme, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            themeViewHolder = new ThemeAdapter.ThemeViewHolder(view);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        return themeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThemeAdapter.ThemeViewHolder themeViewHolder = (ThemeAdapter.ThemeViewHolder) viewHolder;
        if (themeViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "viewHolder");
            throw null;
        }
        ThemeInfoModel themeInfoModel = this.themes.get(position);
        // Looked up by the same position as the theme; a shorter colour list throws
        // IndexOutOfBoundsException here.
        StringPair stringPair = this.themeColors.get(position);
        if (themeInfoModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "themeInfoModel");
            throw null;
        }
        if (stringPair == null) {
            Intrinsics.checkParameterIsNotNull(null, "showThemeColor");
            throw null;
        }
        View itemView = themeViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        final Context context = itemView.getContext();
        // The gradient runs from the first colour at top-left to the second at bottom-right.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { Color.parseColor(stringPair.first), Color.parseColor(stringPair.second) });
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // Corner radius is AppUtils.dpToPx of 6.
        drawable.setCornerRadius(AppUtils.dpToPx(6.0F, context.getResources()));
        View itemView1 = themeViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
        itemView1.setBackground(drawable);
        // The name label is filled and shown only when the model asks for it; otherwise it is set
        // to GONE so it takes no space.
        if (themeInfoModel.shouldShowName()) {
            View itemView2 = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
            TextView nameView = (TextView) itemView2.findViewById(ViewIds.tv_theme);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.tv_theme");
            nameView.setVisibility(View.VISIBLE);
            View itemView3 = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
            TextView nameTextView = (TextView) itemView3.findViewById(ViewIds.tv_theme);
            Intrinsics.checkExpressionValueIsNotNull(nameTextView, "itemView.tv_theme");
            nameTextView.setText(themeInfoModel.getName());
        } else {
            View itemView4 = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            TextView tv_theme = (TextView) itemView4.findViewById(ViewIds.tv_theme);
            Intrinsics.checkExpressionValueIsNotNull(tv_theme, "itemView.tv_theme");
            tv_theme.setVisibility(View.GONE);
        }
        // With no image URL, the image view is hidden and the gradient stays as the background.
        // With a URL, setBackgroundResource(0) clears the gradient, Glide loads the image into the
        // image view, and that view is made visible. A later bind of this holder sets the gradient
        // again.
        if (TextUtils.isEmpty(themeInfoModel.getImageURL())) {
            View rowView = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
            ImageView view_background = (ImageView) rowView.findViewById(ViewIds.view_background);
            Intrinsics.checkExpressionValueIsNotNull(view_background, "itemView.view_background");
            view_background.setVisibility(View.GONE);
        } else {
            themeViewHolder.itemView.setBackgroundResource(0);
            com.bumptech.glide.RequestBuilder imageRequest = JoyrideUtils.getGlideRequestManagerFromContext(context).load(themeInfoModel.getImageURL());
            View itemView4 = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            imageRequest.into((ImageView) itemView4.findViewById(ViewIds.view_background));
            View itemView5 = themeViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
            ImageView view_background = (ImageView) itemView5.findViewById(ViewIds.view_background);
            Intrinsics.checkExpressionValueIsNotNull(view_background, "itemView.view_background");
            view_background.setVisibility(View.VISIBLE);
        }
        // The marker follows selectedIndex compared with the position passed to this bind.
        if (this.selectedIndex == position) {
            View itemView7 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView7, "viewHolder.itemView");
            ImageView view_selected = (ImageView) itemView7.findViewById(ViewIds.view_selected);
            Intrinsics.checkExpressionValueIsNotNull(view_selected, "viewHolder.itemView.view_selected");
            view_selected.setVisibility(View.VISIBLE);
        } else {
            View itemView8 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView8, "viewHolder.itemView");
            ImageView view_selected = (ImageView) itemView8.findViewById(ViewIds.view_selected);
            Intrinsics.checkExpressionValueIsNotNull(view_selected, "viewHolder.itemView.view_selected");
            view_selected.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures the position given to that bind.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
    }

    /**
     * Plain holder around the inflated item view; child views are looked up with findViewById at
     * bind time, not cached.
     */
    public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ThemeViewHolder(View view) {
            super(requireItemView(view));
        }

        // Rejects a null item view before it reaches the ViewHolder constructor
        private static View requireItemView(View view) {
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
            return view;
        }
    }
}
