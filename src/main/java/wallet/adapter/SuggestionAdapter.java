/*
 * Shows a list of suggested amounts as equally sized clickable chips, each with the text of the
 * prefix followed by the number formatted with the supplied DecimalFormat. Every holder computes
 * its chip width once, when it is created, from the screen width and the number of suggestions at
 * that moment. Each bind then applies that width to the text view's layout params. A tap on a chip
 * calls itemClickListener through SuggestionClickListener, passing the position captured when that
 * row was bound.
 */
package wallet.adapter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ViewIds;
import app.support.AppUtils;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SuggestionAdapter extends RecyclerView.Adapter {
    public final Function1<Integer, Unit> itemClickListener;
    /**
     * Placed in front of every formatted amount, with no separator.
     */
    public final String prefix;
    /**
     * Decides the digits and separators of each amount; the Locale.US passed to String.format does
     * not change them.
     */
    public final DecimalFormat format;
    public final List<Double> suggestions;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }

        // Every row uses the same layout, whatever the view type.
        return new SuggestionViewHolder(k.e.a.a.OutlinedHelpers.inflate(parent, R.layout.item_suggestion_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SuggestionViewHolder holder = (SuggestionViewHolder) viewHolder;
        if (holder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }

        View itemView = holder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        TextView amountView = (TextView) itemView.findViewById(ViewIds.tv_amount_suggestion);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(amountView, "itemView.tv_amount_suggestion");
        Locale locale = Locale.US;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.US");
        // Each suggestion is unboxed to a double, formatted and joined to the prefix; with prefix
        // "$" and a pattern of "0", 50.0 becomes "$50".
        Object[] formatArgs = new Object[]{this.prefix, this.format.format(((Number) getSuggestions().get(position)).doubleValue())};
        String text = String.format(locale, "%s%s", Arrays.copyOf(formatArgs, formatArgs.length));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) text, "java.lang.String.format(locale, format, *args)");
        amountView.setText(text);

        View clickItemView = holder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clickItemView, "itemView");
        ((TextView) clickItemView.findViewById(ViewIds.tv_amount_suggestion)).setOnClickListener(new SuggestionClickListener(holder, position));
        View widthItemView = holder.itemView;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(widthItemView, "itemView");
        TextView sizedView = (TextView) widthItemView.findViewById(ViewIds.tv_amount_suggestion);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(sizedView, "itemView.tv_amount_suggestion");
        // Uses the width fixed when this holder was created, so holders made before the list
        // changed size keep the old width.
        sizedView.getLayoutParams().width = holder.suggestionWidth;
    }

    @Override
    public int getItemCount() {
        // Read from the list on each call, so changes to the list show up here after a notify
        // call.
        return this.getSuggestions().size();
    }

    public final List<Double> getSuggestions() {
        return this.suggestions;
    }

    /**
     * All four arguments must be non-null. The list reference is stored as given, not copied.
     */
    public SuggestionAdapter(List<Double> suggestions, String prefix, DecimalFormat format, Function1<? super Integer, Unit> itemClickListener) {
        if (suggestions == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "suggestions");
            throw null;
        }

        if (prefix == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "prefix");
            throw null;
        }

        if (format == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "format");
            throw null;
        }

        if (itemClickListener == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemClickListener");
            throw null;
        }

        this.suggestions = suggestions;
        this.prefix = prefix;
        this.format = format;
        this.itemClickListener = (Function1<Integer, Unit>) itemClickListener;
    }

    public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Taken from the item view and used only to compute the chip width.
         */
        public final Resources resources;
        public final int suggestionWidth;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }

            Resources itemResources = itemView.getResources();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(itemResources, "itemView.resources");
            this.resources = itemResources;
            // Reads the enclosing adapter's list, so the width reflects its size when this holder
            // is created.
            this.suggestionWidth = this.calculateSuggestionWidth(this.resources, getSuggestions());
        }

        // Shares the screen width (minus margins and gaps) between all suggestions, at most 135dp each.
        private final int calculateSuggestionWidth(Resources resources, List<Double> suggestions) {
            // Worked in dp: a 360dp screen with 3 suggestions gives 360 - 40 - 2*15 = 290, and
            // 290/3 is about 96.7 per chip, under the cap. With one suggestion no gap is
            // subtracted, and 320 exceeds 135, so the cap applies.
            int availableWidth = AppUtils.pxToDp(AppUtils.getScreenWidth(resources), resources) - 40 - (suggestions.size() - 1) * 15;
            float width = (float) availableWidth / suggestions.size();
            float cappedWidth = width > 135.0F ? 135.0F : width;
            return AppUtils.dpToPx(cappedWidth, resources);
        }

        /**
         * Lets SuggestionClickListener reach the adapter's itemClickListener.
         */
        public final SuggestionAdapter getAdapter() {
            return SuggestionAdapter.this;
        }
    }
}
