/*
 * Validates the deposit amount as the user edits the input field, and keeps the prefix at the
 * front of the text. Each change first resets the form to a blocked state: the error is hidden and
 * the add button is disabled and tinted grey. Then it either normalizes the prefix and returns, or
 * parses the amount through the host's WalletRechargePresenter. On the presenter's verdict it
 * either shows a localized error or enables the button with a pink tint. Every view is looked up
 * through the host's findCachedView, so those views must exist whenever the text changes.
 */
package app.wallet.deposit.ui;

import android.view.View;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.ViewIds;
import app.wallet.deposit.WalletRechargePresenter;

import com.google.android.material.textfield.TextInputEditText;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DepositTextWatcher implements TextWatcher {
    public final AddMoneyDialogFragment host;

    /**
     * Text kept at the start of the field; an input equal to this text alone is treated as empty.
     */
    public final String prefix;

    public DepositTextWatcher(AddMoneyDialogFragment host, String prefix) {
        this.host = host;
        this.prefix = prefix;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        String input = String.valueOf(editable);
        LocalizedTextView tv_wallet_error_msg = (LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg);
        Intrinsics.checkExpressionValueIsNotNull(tv_wallet_error_msg, "tv_wallet_error_msg");
        // Every pass starts from the blocked state, so a stale error or an enabled button never
        // outlives the text that produced it; only the valid branch below enables the button
        // again.
        tv_wallet_error_msg.setVisibility(View.GONE);
        LocalizedTextView btn_wallet_add = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
        Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add, "btn_wallet_add");
        Drawable background = btn_wallet_add.getBackground();
        Context context = this.host.getContext();
        // Fragment.getContext returns null when the fragment is detached, and then this throws
        // NullPointerException before any further view change.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        background.setColorFilter(ContextCompat.getColor(context, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
        LocalizedTextView btn_wallet_add2 = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
        Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add2, "btn_wallet_add");
        btn_wallet_add2.setEnabled(false);
        // Empty input leaves the form blocked, with no error shown and the button disabled.
        if (!TextUtils.isEmpty(input)) {
            // Only the prefix is left: clear the field.
            if (Intrinsics.areEqual((Object) input, (Object) this.prefix)) {
                ((TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input)).setText("");
                // The cursor goes to the end of the field, which is position 0 now that the field
                // has just been cleared.
                TextInputEditText textInputEditText = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
                AppCompatEditText et_deposit_input = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
                Intrinsics.checkExpressionValueIsNotNull(et_deposit_input, "et_deposit_input");
                Editable text = et_deposit_input.getText();
                textInputEditText.setSelection(text != null ? text.length() : 0);
                return;
            }
            String prefix = this.prefix;
            String currentText = String.valueOf(editable);
            // Put the prefix back in front of the typed amount.
            if (!StringsKt.startsWith(currentText, prefix, false)) {
                ((TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input)).setText(this.prefix + input);
                // Example: with prefix "$", typing "5" turns the field into "$5" with the cursor
                // after the 5. The return skips validation here. setText notifies the field's text
                // watchers, so if this watcher is attached, the prefixed text is validated on that
                // later pass.
                TextInputEditText textInputEditText2 = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
                AppCompatEditText et_deposit_input2 = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
                Intrinsics.checkExpressionValueIsNotNull(et_deposit_input2, "et_deposit_input");
                Editable text2 = et_deposit_input2.getText();
                textInputEditText2.setSelection(text2 != null ? text2.length() : 0);
                return;
            }
            // parseAmount may return null for text it cannot read; such text is still validated,
            // as amount 0, rather than skipped.
            Long parseAmount = this.host.getDepositViewModel().parseAmount(input);
            WalletRechargePresenter depositViewModel = this.host.getDepositViewModel();
            long amount = parseAmount != null ? parseAmount.longValue() : 0L;
            // The presenter alone decides which amounts are accepted; this class only reflects its
            // verdict in the views. Setting the type back to 0, the identifier to null and the
            // replacements to an empty map drops any localized error from an earlier invalid pass
            // before the view is hidden.
            if (depositViewModel.isAmountValid(amount)) {
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setLvType(0);
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setLvIdentifier(null);
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setReplacements(new LinkedHashMap());
                LocalizedTextView tv_wallet_error_msg2 = (LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg);
                Intrinsics.checkExpressionValueIsNotNull(tv_wallet_error_msg2, "tv_wallet_error_msg");
                tv_wallet_error_msg2.setVisibility(View.GONE);
                LocalizedTextView btn_wallet_add3 = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
                Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add3, "btn_wallet_add");
                // Enabling the button and tinting it strongPink marks the amount as ready to
                // submit, replacing the grey state set at the top of the method.
                btn_wallet_add3.setEnabled(true);
                LocalizedTextView btn_wallet_add4 = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
                Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add4, "btn_wallet_add");
                Drawable background2 = btn_wallet_add4.getBackground();
                Context context2 = this.host.getContext();
                if (context2 != null) {
                    background2.setColorFilter(ContextCompat.getColor(context2, R.color.strongPink), PorterDuff.Mode.SRC_ATOP);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // buildAmountError returns the localization identifier, its span replacements and
                // the plain text set on the view, used below as first, second and third. The error
                // view switches to type 1 so it draws from that identifier.
                Triple<String, Map<String, BaseSpanAttr>, String> amountError = this.host.getDepositViewModel().buildAmountError(amount);
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setLvType(1);
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setLvIdentifier(amountError.getFirst());
                ((LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg)).setReplacements(amountError.getSecond());
                LocalizedTextView tv_wallet_error_msg3 = (LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg);
                Intrinsics.checkExpressionValueIsNotNull(tv_wallet_error_msg3, "tv_wallet_error_msg");
                tv_wallet_error_msg3.setText(amountError.getThird());
                LocalizedTextView tv_wallet_error_msg4 = (LocalizedTextView) this.host.findCachedView(ViewIds.tv_wallet_error_msg);
                Intrinsics.checkExpressionValueIsNotNull(tv_wallet_error_msg4, "tv_wallet_error_msg");
                tv_wallet_error_msg4.setVisibility(View.VISIBLE);
                LocalizedTextView btn_wallet_add5 = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
                Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add5, "btn_wallet_add");
                // The invalid branch sets the disabled grey state again, so the button stays
                // blocked while the error is shown.
                btn_wallet_add5.setEnabled(false);
                LocalizedTextView btn_wallet_add6 = (LocalizedTextView) this.host.findCachedView(ViewIds.btn_wallet_add);
                Intrinsics.checkExpressionValueIsNotNull(btn_wallet_add6, "btn_wallet_add");
                Drawable background3 = btn_wallet_add6.getBackground();
                Context context3 = this.host.getContext();
                if (context3 != null) {
                    background3.setColorFilter(ContextCompat.getColor(context3, R.color.coolGrey), PorterDuff.Mode.SRC_ATOP);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            // Both outcomes end with the cursor at the end of the text, so typing continues after
            // the characters already entered.
            TextInputEditText textInputEditText3 = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
            AppCompatEditText et_deposit_input3 = (TextInputEditText) this.host.findCachedView(ViewIds.et_deposit_input);
            Intrinsics.checkExpressionValueIsNotNull(et_deposit_input3, "et_deposit_input");
            Editable text3 = et_deposit_input3.getText();
            textInputEditText3.setSelection(text3 != null ? text3.length() : 0);
        }
    }

    /**
     * Only the final text is used, so the before-change and during-change callbacks do nothing.
     */
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
