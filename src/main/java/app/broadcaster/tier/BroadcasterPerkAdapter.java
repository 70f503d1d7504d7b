/*
 * Shows broadcaster perks in a RecyclerView, using one row design for every row, chosen by
 * createShowMode. In create-show mode each row shows one plain string from perks. Otherwise each
 * row shows a FeaturesItem title, followed by one CustomFeatureItemView for each of its text
 * lines. getItemCount prefers perks and falls back to features, while binding reads the list that
 * matches the mode. onCreateViewHolder and onBindViewHolder make the same view-type comparison, so
 * each holder cast matches the layout that was inflated for it.
 */
package app.broadcaster.tier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.FeaturesItem;
import com.draviria.joyride.views.CustomFeatureItemView;

import java.util.List;

import app.ViewIds;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class BroadcasterPerkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Either list may be null; getItemCount and onBindViewHolder both check for null before use.
     */
    public final List<String> perks;
    public final List<FeaturesItem> features;
    public final boolean createShowMode;
    /**
     * The two view types differ only while createShowViewType keeps its default of 0, because it
     * is not assigned in this class.
     */
    public final int programViewType = 1;
    public int createShowViewType;

    public BroadcasterPerkAdapter(List<String> perks, List<FeaturesItem> features, boolean createShowMode) {

        this.perks = perks;
        this.features = features;
        this.createShowMode = createShowMode;
    }

    @Override
    public int getItemCount() {
        // A non-empty perks list decides the count even when features is also filled; for example,
        // 3 perks and 5 features give 3 rows, and two null or empty lists give 0.
        if (perks != null && !(perks.isEmpty())) {
            return perks.size();
        }

        if (features != null && !(features.isEmpty())) {
            return features.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position, so all rows in one adapter share one layout.
        return this.createShowMode ? this.createShowViewType : this.programViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        // Kotlin's checkParameterIsNotNull throws for a null value, so the throw null that follows
        // only satisfies the compiler.
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        boolean createShowVisible = getItemViewType(index) == this.createShowViewType;
        if (createShowVisible) {
            List<String> listCreateShow = this.perks;
            // If perks is null in create-show mode, the row is left unbound, for instance when the
            // count came from features.
            if (listCreateShow != null) {
                // The cast holds because onCreateViewHolder built a PerkCreateShowViewHolder for
                // this same view type.
                PerkCreateShowViewHolder perkHolder = (PerkCreateShowViewHolder) holder;
                String broadcasterPerk = listCreateShow.get(index);

                // A null element in the list throws here rather than being shown as empty text.
                if (broadcasterPerk == null) {
                    Intrinsics.checkParameterIsNotNull(null, "broadcasterPerk");
                    throw null;
                }

                TextView tvBroadcasterPerk = perkHolder.itemView.findViewById(ViewIds.tv_broadcaster_perk);
                // checkExpressionValueIsNotNull throws if the inflated layout lacks this view.
                Intrinsics.checkExpressionValueIsNotNull(tvBroadcasterPerk, "itemView.tv_broadcaster_perk");
                tvBroadcasterPerk.setText(broadcasterPerk);
            }
        } else {
            List<FeaturesItem> features = this.features;
            if (features != null) {
                PerkProgramViewHolder pHolder = (PerkProgramViewHolder) holder;
                FeaturesItem item = features.get(index);

                if (item == null) {
                    Intrinsics.checkParameterIsNotNull(null, "featuresItem");
                    throw null;
                }

                TextView tvTitle = pHolder.itemView.findViewById(ViewIds.tv_requirement);
                Intrinsics.checkExpressionValueIsNotNull(tvTitle, "itemView.tv_requirement");
                tvTitle.setText(item.getTitle());

                LinearLayout featureContainer = pHolder.itemView.findViewById(ViewIds.container_feature);
                // Holders are recycled, so feature lines added for an earlier item must be removed
                // before new ones are added, or they would pile up.
                featureContainer.removeAllViews();
                if (item.getTexts() != null) {
                    List<String> texts = item.getTexts();
                    // Each text line becomes its own feature view, so an item with 3 texts shows 3
                    // rows under its title; a null texts list leaves the container empty.
                    for (final String string : texts) {
                        Context context = pHolder.itemView.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");

                        CustomFeatureItemView featureItem = new CustomFeatureItemView(context, null, 0, 6);
                        featureItem.setData(string);

                        LinearLayout container = pHolder.itemView.findViewById(ViewIds.container_feature);
                        container.addView(featureItem);
                    }

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            RecyclerView.ViewHolder holder;
            boolean showCeateShow = viewType == this.createShowViewType;
            if (showCeateShow) {
                // The create-show type inflates the compact perk layout; every other type gets the
                // program layout below.
                View view = Utils.inflateLayout(parent, R.layout.item_broadcaster_perk_create_show, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                holder = (RecyclerView.ViewHolder) (new PerkCreateShowViewHolder(view));
            } else {
                View view = Utils.inflateLayout(parent, R.layout.item_broadcaster_perk_broadcaster_program, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                holder = (RecyclerView.ViewHolder) (new PerkProgramViewHolder(view));
            }

            return holder;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
    }

    /**
     * Subviews are looked up on each bind rather than cached here; the constructor only rejects a
     * null itemView.
     */
    public final class PerkCreateShowViewHolder extends RecyclerView.ViewHolder {
        public PerkCreateShowViewHolder(View itemView) {
            super(itemView);

            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }

    public final class PerkProgramViewHolder extends RecyclerView.ViewHolder {
        public PerkProgramViewHolder(View itemView) {
            super(itemView);

            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }
}
