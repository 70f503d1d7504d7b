/*
 * Reacts to the user picking a preset deposit amount by its index. It records the index on the
 * dialog and writes that amount into the deposit input, formatted by the dialog's amountFormat. It
 * then puts the cursor at the end of the new text.
 */
package app.wallet.deposit.ui;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import app.ViewIds;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AmountSelectedHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final AddMoneyDialogFragment dialog;
    /**
     * Preset amounts, looked up by the selected position; each element must be a Number, because
     * invoke casts it.
     */
    public final List amounts;

    public AmountSelectedHandler(AddMoneyDialogFragment dialog, List list) {
        super(1);
        this.dialog = dialog;
        this.amounts = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Integer num) {
        int intValue = ((Number) num).intValue();
        AddMoneyDialogFragment addMoneyDialogFragment = this.dialog;
        addMoneyDialogFragment.selectedIndex = intValue;
        ((TextInputEditText) addMoneyDialogFragment.findCachedView(ViewIds.et_deposit_input)).setText(this.dialog.amountFormat.format(((Number) this.amounts.get(intValue)).doubleValue()));
        TextInputEditText textInputEditText = (TextInputEditText) this.dialog.findCachedView(ViewIds.et_deposit_input);
        AppCompatEditText et_deposit_input = (TextInputEditText) this.dialog.findCachedView(ViewIds.et_deposit_input);
        Intrinsics.checkExpressionValueIsNotNull(et_deposit_input, "et_deposit_input");
        Editable text = et_deposit_input.getText();
        // A selection at the text length places the cursor after the last character; a null
        // Editable gives position 0.
        textInputEditText.setSelection(text != null ? text.length() : 0);
        return Unit.INSTANCE;
    }
}
