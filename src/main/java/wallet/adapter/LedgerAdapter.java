/*
 * Turns a list of ledger entries into RecyclerView rows on top of PaginatedAdapter. Rows whose
 * view type equals dataViewType are inflated from the ledger item layout and filled from
 * ledgerEntries at the same position. Every other view type is created and bound by the
 * superclass. Each bind writes a title, a subtitle, a two-digit day, a short month name and a
 * formatted amount, which is green above zero and red otherwise. A click on a row goes through
 * LedgerClickListener, which passes the holder's current adapter position to itemClickListener.
 */
package wallet.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.wallet.model.LedgerEntryModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.pagination.PaginatedAdapter;
import app.support.AppUtils;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class LedgerAdapter extends PaginatedAdapter {
    /**
     * Called with the clicked row's adapter position; LedgerClickListener reaches it through the
     * holder.
     */
    public final Function1<Integer, Unit> itemClickListener;
    /**
     * Indexed directly by the bind position, so a data row at position p shows entry p.
     */
    public final List<LedgerEntryModel> ledgerEntries;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }

        // Only the data view type gets a LedgerViewHolder and any other type falls to
        // PaginatedAdapter; onBindViewHolder makes the same split, so its cast always matches.
        return viewType == this.dataViewType ? (RecyclerView.ViewHolder) (new LedgerAdapter.LedgerViewHolder(k.e.a.a.OutlinedHelpers.inflate(parent, R.layout.item_ledger_entry_view_wallet, parent, false))) : super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        if (this.getItemViewType(position) == this.dataViewType) {
            LedgerAdapter.LedgerViewHolder ledgerHolder = (LedgerAdapter.LedgerViewHolder) holder;
            String title;
            View titleItemView = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(titleItemView, "itemView");
            // Views are looked up by id on every bind, because the holder keeps no references to
            // them.
            TextView titleView = (LocalizedTextView) titleItemView.findViewById(ViewIds.tv_title);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.tv_title");
            title = ledgerHolder.getAdapter().ledgerEntries.get(position).getMiniDetail();
            // A null detail is shown as an empty string, so a recycled row never keeps the
            // previous entry's text.
            titleView.setText(title != null ? title : "");
            View subTitleItemView = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(subTitleItemView, "itemView");
            TextView subTitle = (LocalizedTextView) subTitleItemView.findViewById(ViewIds.tv_subtitle);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(subTitle, "itemView.tv_subtitle");
            String subDetail = ledgerHolder.getAdapter().ledgerEntries.get(position).getSubDetail();
            subTitle.setText(subDetail != null ? subDetail : "");

            Long creationTime = ledgerHolder.getAdapter().ledgerEntries.get(position).getCreationTime();
            // A missing creation time becomes 0, which still goes through date formatting instead
            // of failing.
            long ledgerTimestamp = creationTime != null ? creationTime.longValue() : 0L;

            // The entry time is treated as seconds and scaled to milliseconds for formatDate, so
            // 1500 becomes 1500000.
            long timeMilliseconds = ledgerTimestamp * 1000L;
            // Indexed 0 to 11, which is why the parsed month number is reduced by one before the
            // lookup.
            ArrayList monthNames = new ArrayList<>(Arrays.asList(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sept", "Oct", "Nov", "Dec"}));
            // Day and month are cut from fixed positions of this pattern: characters 0-1 are the
            // day and 3-4 the month. A result starting "07 09" gives day "07" and month 9, which
            // is index 8, "Sept". A formatter that returned any other layout would make parseInt
            // or the list lookup throw.
            String formatDate = AppUtils.formatDate(timeMilliseconds, "dd MM yyyy");
            // first: day of month, second: month name
            Pair dayAndMonth = new Pair<>(formatDate.substring(0, 2), (String) monthNames.get(Integer.parseInt(formatDate.substring(3, 5)) - 1));
            View dateItemView = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(dateItemView, "itemView");
            TextView date = (LocalizedTextView) dateItemView.findViewById(ViewIds.tv_date);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(date, "itemView.tv_date");
            date.setText((CharSequence) dayAndMonth.first);
            View monthItemView = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(monthItemView, "itemView");
            TextView month = (TextView) monthItemView.findViewById(ViewIds.tv_month);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(month, "itemView.tv_month");
            month.setText((CharSequence) dayAndMonth.second);
            BigDecimal amount = ledgerHolder.getAdapter().ledgerEntries.get(position).getOriginalAmount();
            if (amount == null) {
                // A null amount counts as zero, which the color check below shows in red.
                amount = BigDecimal.ZERO;
            }
            CurrencyManager currencyManager = CurrencyManager.getInstance();
            String currencyCode = ledgerHolder.getAdapter().ledgerEntries.get(position).getOriginalCurrencyCode();
            if (currencyCode == null) {
                // Entries with no currency code are formatted as USD.
                currencyCode = "USD";
            }
            String formatAmounts = currencyManager.formatConverted(amount, currencyCode);
            View amountText = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(amountText, "itemView");
            TextView amountView = (TextView) amountText.findViewById(ViewIds.amount);
            int amountColor;
            // Only strictly positive amounts are green; zero and negative amounts are red.
            if (amount.compareTo(BigDecimal.ZERO) > 0) {
                View colorItemView = ledgerHolder.itemView;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colorItemView, "itemView");
                TextView colorTitleView = (LocalizedTextView) colorItemView.findViewById(ViewIds.tv_title);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colorTitleView, "itemView.tv_title");
                // The row's title view supplies the context used to resolve the color resource.
                amountColor = ContextCompat.getColor(colorTitleView.getContext(), R.color.green_trivia_correct);
            } else {
                View colorItemView = ledgerHolder.itemView;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colorItemView, "itemView");
                TextView colorTitleView = (LocalizedTextView) colorItemView.findViewById(ViewIds.tv_title);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(colorTitleView, "itemView.tv_title");
                amountColor = ContextCompat.getColor(colorTitleView.getContext(), R.color.red_trivia_incorrect);
            }

            amountView.setTextColor(amountColor);
            View amountItemView = ledgerHolder.itemView;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(amountItemView, "itemView");
            TextView amountLabel = (TextView) amountItemView.findViewById(ViewIds.amount);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(amountLabel, "itemView.amount");
            amountLabel.setText(formatAmounts);
            View rowView = ledgerHolder.itemView;
            // A new listener is set on each bind. It holds the holder rather than this position,
            // so a click reports the position the holder has at click time.
            LedgerClickListener clickListener = new LedgerClickListener(ledgerHolder);
            rowView.setOnClickListener(clickListener);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    public LedgerAdapter(List<LedgerEntryModel> ledgerEntries, LinearLayoutManager linearLayoutManager, Function1<? super Integer, Unit> itemClickListener) {
        // Java requires the superclass call first, so the argument null checks below run only
        // after PaginatedAdapter has received the list.
        super(kotlin.jvm.internal.TypeIntrinsics.asMutableList(ledgerEntries), linearLayoutManager);
        if (ledgerEntries == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "ledgerEntries");
            throw null;
        }

        if (linearLayoutManager == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "linearLayoutManager");
            throw null;
        }

        if (itemClickListener == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemClickListener");
            throw null;
        }

        this.ledgerEntries = ledgerEntries;
        // The cast drops the wildcard; an Integer argument still fits any Function1 whose
        // parameter is a supertype of Integer.
        this.itemClickListener = (Function1<Integer, Unit>) itemClickListener;
    }

    /**
     * Inner class, so getAdapter can reach the enclosing adapter's list and listener from a
     * holder.
     */
    public final class LedgerViewHolder extends RecyclerView.ViewHolder {
        public LedgerViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }

        }

        public final LedgerAdapter getAdapter() {
            return LedgerAdapter.this;
        }
    }
}
