/*
 * RecyclerView adapter for a language picker: each CountryGroup becomes one row with a display
 * name, a native name and a selection marker. A row tap goes through LanguageCellClickListener,
 * which calls itemClickListener with the row's current adapter position. There is a single row
 * layout, so the viewType argument is never consulted.
 */
package app.settings.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.models.CountryGroup;

import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Function1<Integer, Unit> itemClickListener;
    public final List<CountryGroup> countryGroups;

    /**
     * Both arguments are checked for null and rejected at once; the list is kept as given, not
     * copied.
     */
    public LanguageAdapter(List<? extends CountryGroup> countryGroups, Function1<? super Integer, Unit> itemClickListener) {
        if (countryGroups == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "countryDataList");
            throw null;
        }
        if (itemClickListener == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemClickListener");
            throw null;
        }
        // The countryGroups is kept as given, so row count and contents follow whatever the caller later
        // does to it.
        this.countryGroups = (List<CountryGroup>) countryGroups;
        this.itemClickListener = (Function1<Integer, Unit>) itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.countryGroups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        if (languageViewHolder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // The selected flag is a boxed Boolean and must be non-null; a null value fails the check
        // on the next line instead of defaulting to unselected.
        Boolean selected = languageViewHolder.adapter.countryGroups.get(position).getSelected();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(selected, "countryDataList[position].selected");
        if (selected.booleanValue()) {
            View rowView = languageViewHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
            // VISIBLE here and GONE below are both set on every bind, so a recycled row never
            // keeps the marker state of the item it showed before.
            Utils.setVisibilityById(rowView, ViewIds.llLanguageSelected, "itemView.llLanguageSelected", View.VISIBLE);
        } else {
            View rowView = languageViewHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
            // GONE, so the hidden marker takes no space in the row.
            Utils.setVisibilityById(rowView, ViewIds.llLanguageSelected, "itemView.llLanguageSelected", View.GONE);
        }
        View view3 = languageViewHolder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
        // The display name and native name are set on every bind for the same reason: recycled
        // rows must not show an earlier item's text.
        TextView displayNameView = (TextView) view3.findViewById(ViewIds.tvDisplayName);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(displayNameView, "itemView.tvDisplayName");
        displayNameView.setText(languageViewHolder.adapter.countryGroups.get(position).getDisplayName());
        View view4 = languageViewHolder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
        TextView nativeNameView = (TextView) view4.findViewById(ViewIds.tvLocalName);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(nativeNameView, "itemView.tvLocalName");
        nativeNameView.setText(languageViewHolder.adapter.countryGroups.get(position).getNativeDisplayName());
        View view5 = languageViewHolder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
        // The click target is the row's lvSelectLanguage layout, not the whole itemView.
        LinearLayout rowLayout = (LinearLayout) view5.findViewById(ViewIds.lvSelectLanguage);
        // A new listener is attached on every bind, replacing any left by an earlier item in this
        // recycled rowView.
        rowLayout.setOnClickListener(new LanguageCellClickListener(languageViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = Utils.inflateLayout(viewGroup, R.layout.language_fragment_cell, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new LanguageViewHolder(view);
    }

    /**
     * Inner holder, so each instance is tied to the adapter that created it and can reach its list
     * and click listener.
     */
    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        // the adapter that created this holder
        public final LanguageAdapter adapter = LanguageAdapter.this;

        public LanguageViewHolder(View view) {
            super(view);
            if (view == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }
}
