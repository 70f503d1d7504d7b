/*
 * RecyclerView adapter for a settings list that holds several kinds of rows. getItemViewType turns
 * each entry's action view type into that enum constant's ordinal. onCreateViewHolder turns the
 * ordinal back into a layout and a holder class, and binding is delegated to the holder's bind.
 * The action listener and throttle are shared by every interactive holder, and only toggle rows
 * also receive the tracker.
 */
package app.settings.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.prize.items.ActionItemViewHolder;
import app.prize.items.BaseViewHolder;
import app.prize.items.CategoryItemViewHolder;
import app.prize.items.PrizeViewHolder;
import app.prize.items.ToggleItemViewHolder;
import app.settings.SettingsEntry;
import app.settings.SettingsTracker;
import app.settings.SettingsViewType;
import app.support.ThrottledAction;
import app.util.Utils;

import com.draviria.joyride.R;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SettingsAdapter extends RecyclerView.Adapter {
    public final Function1<Integer, Unit> actionListener;
    public final SettingsTracker settingsDialogViewModel;
    public final List<SettingsEntry> settingsItems;
    public final ThrottledAction throttle;

    /**
     * All four arguments are checked for null and rejected at once.
     */
    public SettingsAdapter(List<SettingsEntry> list, SettingsTracker settingsDialogViewModel, Function1<? super Integer, Unit> actionListener, ThrottledAction throttle) {
        if (list == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "settingsItemDataModelList");
            throw null;
        }
        if (settingsDialogViewModel == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "settingsDialogViewModel");
            throw null;
        }
        if (actionListener == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "actionListener");
            throw null;
        }
        if (throttle == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        }
        this.settingsItems = list;
        this.settingsDialogViewModel = settingsDialogViewModel;
        this.actionListener = (Function1<Integer, Unit>) actionListener;
        this.throttle = throttle;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each entry's action, not from the entry's position or kind.
        SettingsViewType settingsViewType = this.settingsItems.get(position).action.getSettingsViewType();
        switch (settingsViewType) {
            case SETTINGS_TITLE_VIEW:
                // Ordinals are used as view type ids on both sides, so reordering the enum
                // constants keeps this method and onCreateViewHolder consistent.
                return SettingsViewType.SETTINGS_TITLE_VIEW.ordinal();
            case SETTINGS_OTHER_VIEW:
                return SettingsViewType.SETTINGS_OTHER_VIEW.ordinal();
            case SETTINGS_ITEM_VIEW:
                return SettingsViewType.SETTINGS_ITEM_VIEW.ordinal();
            case SETTINGS_WALLET_VIEW:
                return SettingsViewType.SETTINGS_WALLET_VIEW.ordinal();
            // Reached only by an enum constant not listed above, which is reported as an unmatched
            // branch.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast expects every holder from onCreateViewHolder to be a BaseViewHolder; the holder
        // then draws the entry itself.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        if (baseViewHolder == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        baseViewHolder.bind(this.settingsItems.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        // Each branch pairs one layout with one holder class, and the three interactive kinds get
        // the shared actionListener and throttle.
        if (viewType == SettingsViewType.SETTINGS_ITEM_VIEW.ordinal()) {
            View view = Utils.inflateLayout(viewGroup, R.layout.item_settings_view, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
            // Only toggle rows receive the tracker.
            return new ToggleItemViewHolder(view, this.settingsDialogViewModel, this.actionListener, this.throttle);
        } else if (viewType == SettingsViewType.SETTINGS_OTHER_VIEW.ordinal()) {
            View view = Utils.inflateLayout(viewGroup, R.layout.item_settings_view_other, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ActionItemViewHolder(view, this.actionListener, this.throttle);
        } else if (viewType == SettingsViewType.SETTINGS_WALLET_VIEW.ordinal()) {
            View view = Utils.inflateLayout(viewGroup, R.layout.wallet_settings_view, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new PrizeViewHolder(view, this.actionListener, this.throttle);
        } else {
            // SETTINGS_TITLE_VIEW and any unmatched ordinal fall through to the category title
            // row, which takes no listener.
            View view = Utils.inflateLayout(viewGroup, R.layout.item_settings_category_title, viewGroup, false);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new CategoryItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list as passed in, so later changes the caller makes to it show up
        // here.
        return this.settingsItems.size();
    }
}
