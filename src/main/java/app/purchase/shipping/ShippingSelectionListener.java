/*
 * Keeps the shipping input view's selectedStateIndex in step with an AdapterView. Each selection
 * writes the chosen position into it, while losing the selection leaves the last index unchanged.
 */
package app.purchase.shipping;

import android.view.View;
import android.widget.AdapterView;

import com.draviria.joyride.purchase.view.ShippingInputView;

import kotlin.jvm.internal.Intrinsics;

public final class ShippingSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ShippingInputView shippingInputView;

    public ShippingSelectionListener(ShippingInputView shippingInputView) {
        this.shippingInputView = shippingInputView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedItemView,
                               int position, long id) {
        // Both the parent and the selected view must be non-null or this throws before recording
        // anything; the position is stored as is, so position 3 becomes index 3, and the item id
        // is not used.
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parentView");
            throw null;
        } else if (selectedItemView == null) {
            Intrinsics.checkParameterIsNotNull(null, "selectedItemView");
            throw null;
        } else {
            shippingInputView.selectedStateIndex = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parentView");
            throw null;
        }
    }
}
