/*
 * Binds a settings entry as a category header: it marks the title view with localization type 1
 * and the entry's identifier, then sets the entry's text. bind attaches no click handling, so
 * these rows only display.
 */
package app.prize.items;

import android.view.View;
import android.widget.TextView;

import app.ViewIds;

import com.draviria.joyride.localization.view.LocalizedTextView;

import app.settings.SettingsEntry;

import kotlin.jvm.internal.Intrinsics;

public final class CategoryItemViewHolder extends BaseViewHolder {

    @Override
    public void bind(Object data) {
        SettingsEntry item = (SettingsEntry) data;
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "item");
            throw null;
        }
        LocalizedTextView categoryTitle = (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_category_title);
        categoryTitle.setLvType(1);
        LocalizedTextView categoryTitleView = (LocalizedTextView) this.itemView.findViewById(ViewIds.tv_category_title);
        categoryTitleView.setLvIdentifier(item.action.getIdentifier());
        TextView titleText = (TextView) this.itemView.findViewById(ViewIds.tv_category_title);
        Intrinsics.checkExpressionValueIsNotNull(titleText, "itemView.tv_category_title");
        titleText.setText((CharSequence) item.action.getText());
    }

    public CategoryItemViewHolder(View itemView) {
        super(itemView);
        // super runs first, as Java requires, so a null itemView reaches BaseViewHolder's
        // constructor before this check.
        if (itemView == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
    }

}
