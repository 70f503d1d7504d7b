/*
 * Reacts to a settings switch according to the bound entry's action: the Vimoji entry records the
 * new state and forwards it to the view model, the Publicprofile entry hands it to the holder, and
 * every other entry detaches this listener from the switch.
 */
package app.prize.items;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import app.ViewIds;
import app.settings.SettingsEntry;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ToggleItemViewHolder holder;
    public final SettingsEntry item;

	public ToggleCheckListener(ToggleItemViewHolder toggleItemViewHolder, SettingsEntry settingsEntry) {
		this.holder = toggleItemViewHolder;
		this.item = settingsEntry;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (this.item.action) {
			case Vimoji:
				this.item.secondary = isChecked;
				this.holder.viewModel.setVimojiEnabled(isChecked);
				return;
			case Publicprofile:
				this.holder.setToggleState(isChecked, this.item, this);
				return;
			default:
				// Other entries do not react to the toggle
				View view = this.holder.itemView;
				Intrinsics.checkExpressionValueIsNotNull((Object) view, "itemView");
				((SwitchCompat) view.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener(null);
				return;
		}
	}
}
