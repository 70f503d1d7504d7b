/*
 * Shows a list of string pairs as two-column rows, with the first value in the tag view and the
 * second in the value view. The list is kept by reference. Each bind sets both texts, so a
 * recycled row never keeps text from an earlier item.
 */
package app.audition.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.util.List;

import app.util.Utils;
import app.ViewIds;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class DeductionAdapter extends RecyclerView.Adapter<DeductionAdapter.DeductionViewHolder> {

    public final List<Pair<String, String>> items;

    /**
     * The data must be non-null. Later changes to the list need a notify call before they appear.
     */
    public DeductionAdapter(List<Pair<String, String>> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.items = data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DeductionViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The pair is read by position from the current list, so the position must stay below
        // items.size().
        Pair<String, String> item = items.get(position);
        Intrinsics.checkParameterIsNotNull(item, "data");
        View tagParent = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(tagParent, "itemView");
        TextView tagView = (TextView) tagParent.findViewById(ViewIds.tv_tag);
        Intrinsics.checkExpressionValueIsNotNull(tagView, "itemView.tv_tag");
        tagView.setText(item.getFirst());
        View valueParent = holder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(valueParent, "itemView");
        TextView valueView = (TextView) valueParent.findViewById(ViewIds.tv_value);
        Intrinsics.checkExpressionValueIsNotNull(valueView, "itemView.tv_value");
        valueView.setText(item.getSecond());
    }

    /**
     * Inflates resource_deduction_popup_item_view unattached, for RecyclerView to add. One layout
     * serves every row, so viewType is not read.
     */
    @Override
    public DeductionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = Utils.inflateLayout(parent, R.layout.resource_deduction_popup_item_view, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DeductionViewHolder(view);
    }

    /**
     * Keeps no view references; onBindViewHolder finds the two text views by id on each bind.
     */
    public static final class DeductionViewHolder extends RecyclerView.ViewHolder {
        public DeductionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
