/*
 * Popup header view that inflates its own layout, shows an entry fee label and value, and lists
 * wallet contributions in a vertical RecyclerView. Child views are looked up through
 * findCachedView, which stores findViewById results by id in viewCache. When setWalletDistribution
 * gets a non-empty list, it replaces the adapter field with a new DeductionAdapter. For a null or
 * empty list it hides the list and the first separator instead.
 */
package com.draviria.joyride.audition.audition_creation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.audition.adapter2.DeductionAdapter;

import com.draviria.joyride.R;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

public final class ResourceDeductionPopupTopView extends ConstraintLayout {
    public DeductionAdapter resourceDeductionItemAdapter;
    /**
     * Created lazily in findCachedView and maps each view id to the view found for it.
     */
    public HashMap viewCache;

    // Kotlin default-argument form: bit 2 of defaultsMask defaults the attribute set, bit 4 the style.
    public ResourceDeductionPopupTopView(Context context, AttributeSet set, int n, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : set, (defaultsMask & 4) != 0 ? 0 : n);
        LayoutInflater.from(this.getContext()).inflate(R.layout.resource_deduction_popup_top_view, (ViewGroup)this);
    }

    public final DeductionAdapter getResourceDeductionItemAdapter() {
        return this.resourceDeductionItemAdapter;
    }

    /**
     * The pair's first value becomes the tag text and its second the value text, so data must not
     * be null.
     */
    public final void setEntryFee(Pair<String, String> data) {
        TextView tv_entry_charge_tag = (TextView) this.findCachedView(ViewIds.tv_entry_charge_tag);
        tv_entry_charge_tag.setText((CharSequence)data.getFirst());
        TextView tv_entry_charge_value = (TextView) this.findCachedView(ViewIds.tv_entry_charge_value);
        tv_entry_charge_value.setText((CharSequence)data.getSecond());
    }

    public final void setResourceDeductionItemAdapter(DeductionAdapter deductionAdapter) {
        resourceDeductionItemAdapter = deductionAdapter;
    }

    /**
     * Each non-empty call builds a fresh adapter and layout manager rather than updating the
     * existing adapter.
     */
    public final void setWalletDistribution(List<Pair<String, String>> walletDistribution) {
        if (walletDistribution != null && !walletDistribution.isEmpty()) {

            this.resourceDeductionItemAdapter = new DeductionAdapter(walletDistribution);
            RecyclerView rv_wallet_contributions = (RecyclerView) this.findCachedView(ViewIds.rv_wallet_contributions);
            // Orientation 1 is vertical and reverseLayout is false.
            rv_wallet_contributions.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
            RecyclerView rv_wallet_contributions2 = (RecyclerView) this.findCachedView(ViewIds.rv_wallet_contributions);
            rv_wallet_contributions2.setAdapter(this.resourceDeductionItemAdapter);
            return;
        }
        // For a null or empty list the list and separator are hidden and the adapter field keeps
        // its previous value.
        RecyclerView rv_wallet_contributions3 = (RecyclerView) this.findCachedView(ViewIds.rv_wallet_contributions);
        rv_wallet_contributions3.setVisibility(View.GONE);
        View separator_1 = this.findCachedView(ViewIds.separator_1);
        separator_1.setVisibility(View.GONE);
    }

    public View findCachedView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(n);
        // A null lookup result is stored as well, but get then returns null again, so the search
        // repeats on every later call.
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache.put(n, view);
        }
        return view;
    }
}
