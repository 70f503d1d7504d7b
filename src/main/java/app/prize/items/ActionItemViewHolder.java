/*
 * Binds one settings entry into a plain action row and passes taps on that row, by adapter
 * position, to the listener given at construction. The constructor stores the listener and the
 * throttle. bind sets the localized title and attaches a new ActionRowClickListener, which reads
 * both fields back from this holder when the row is clicked.
 */
package app.prize.items;

import android.view.View;
import android.widget.TextView;

import app.ViewIds;
import app.settings.SettingsEntry;
import app.support.ThrottledAction;

import com.draviria.joyride.localization.view.LocalizedTextView;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ActionItemViewHolder extends BaseViewHolder {

    public final Function1<Integer, Unit> actionListener;

    public final ThrottledAction throttle;

    @Override
    public void bind(Object data) {
        SettingsEntry item = (SettingsEntry) data;
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "item");
            throw null;
        }
        ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setLvType(1);
        ((LocalizedTextView) this.itemView.findViewById(ViewIds.tv_title)).setLvIdentifier(item.action.getIdentifier());
        TextView titleView = (TextView) this.itemView.findViewById(ViewIds.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.tv_title");
        titleView.setText((CharSequence) item.action.getText());
        // A new listener is attached on every bind. It holds this holder rather than the item, so
        // the position it reports is the one current at click time.
        this.itemView.setOnClickListener(new ActionRowClickListener(this));
    }

    public ActionItemViewHolder(View itemView, Function1<? super Integer, Unit> actionListener, ThrottledAction throttle) {
        super(itemView);
        if (itemView == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
        if (actionListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "actionListener");
            throw null;
        }
        if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        }
        // The cast only narrows the generic type, and erasure means it makes no runtime check.
        this.actionListener = (Function1<Integer, Unit>) actionListener;
        this.throttle = throttle;
    }

}
