/*
 * Card entry form with card number, expiry and CVV fields that tells the purchase popup whether
 * its action item should be enabled. After setup supplies the popup callback and a
 * DebouncedRunner, each text change in a field posts a debounced validity check. The callback then
 * gets the result of isInputValid. The form listens to its fields only while attached to a window,
 * and createCard builds the Stripe Card from the current field contents.
 */
package com.draviria.joyride.purchase.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.purchase.IEnablePurchasePopupActionItem;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.support.DebouncedRunner;

import kotlin.Pair;

public final class PurchaseFlowPaymentInputView extends ConstraintLayout implements TextWatcher {
    public HashMap viewCache;

    public IEnablePurchasePopupActionItem actionItem;

    /**
     * Filled once in the constructor, in the order card number, expiry, CVV. Attach and detach
     * walk this list to add and remove this view as a text watcher.
     */
    public final List<StripeEditText> editTexts = new ArrayList<StripeEditText>();

    /**
     * Null until setup runs; until then text changes are ignored and the action item keeps its
     * state.
     */
    public DebouncedRunner debouncer;

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Can be called before or after attaching, because both fields are read only when text
     * changes.
     */
    public final void setup(IEnablePurchasePopupActionItem iEnablePurchasePopupActionItem, DebouncedRunner debouncedRunner) {
        this.actionItem = iEnablePurchasePopupActionItem;
        this.debouncer = debouncedRunner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        DebouncedRunner debouncer = this.debouncer;
        if (debouncer != null) {
            // Each edit posts a new runnable, and the DebouncedRunner decides how rapid edits are
            // collapsed. The callback is read when the runnable runs, not when it is posted.
            debouncer.postDebounced(new Runnable() {
                @Override
                public final void run() {
                    IEnablePurchasePopupActionItem actionItem = PurchaseFlowPaymentInputView.this.actionItem;
                    if (actionItem != null) {
                        actionItem.enableActionItem(isInputValid());
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * An empty field returns false before any Stripe check runs. After that the card number, the
     * expiry date and then the assembled card must each be valid, and the first that fails returns
     * false.
     */
    public final boolean isInputValid() {
        for (StripeEditText editText : this.editTexts) {
            if (TextUtils.isEmpty(String.valueOf(editText.getText()))) {
                return false;
            }
        }
        return ((CardNumberEditText) this.findCachedViewById(ViewIds.et_card_number)).isCardNumberValid() ? ((ExpiryDateEditText) this.findCachedViewById(ViewIds.et_expiry)).isDateValid() ? this.createCard().validateCard() : false : false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (StripeEditText editText : this.editTexts) {
            // Adding on attach and removing on detach keep the watcher registered once for each
            // attachment.
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (StripeEditText editText : this.editTexts) {
            editText.removeTextChangedListener(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    /**
     * When the expiry has no valid date fields, the month and year are passed as null. The expiry
     * field is queried twice, once for each part.
     */
    public final Card createCard() {
        String cardNumber = ((CardNumberEditText) this.findCachedViewById(ViewIds.et_card_number)).getCardNumber();
        Pair pair = ((ExpiryDateEditText) this.findCachedViewById(ViewIds.et_expiry)).getValidDateFields();
        Integer expiryMonth = pair != null ? (Integer) pair.getFirst() : null;
        pair = ((ExpiryDateEditText) this.findCachedViewById(ViewIds.et_expiry)).getValidDateFields();
        Integer expiryYear = pair != null ? (Integer) pair.getSecond() : null;
        StripeEditText stripeEditText = (StripeEditText) this.findCachedViewById(ViewIds.et_cvv);
        return Card.Companion.create(cardNumber, expiryMonth, expiryYear, String.valueOf(stripeEditText.getText()));
    }

    // Bits 2 and 4 of defaultsMask select the default attribute set and style
    public PurchaseFlowPaymentInputView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask) {
        super(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
        // Inflation must come first, because the lookups below find only views that the layout has
        // added.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_purchase_payment_info, this);
        CardNumberEditText cardNumberEditText = (CardNumberEditText) this.findCachedViewById(ViewIds.et_card_number);
        this.editTexts.add(cardNumberEditText);
        ExpiryDateEditText expiryDateEditText = (ExpiryDateEditText) this.findCachedViewById(ViewIds.et_expiry);
        this.editTexts.add(expiryDateEditText);
        StripeEditText cvvEditText = (StripeEditText) this.findCachedViewById(ViewIds.et_cvv);
        this.editTexts.add(cvvEditText);
        // Every field gets the same error color.
        int color = ContextCompat.getColor(this.getContext(), R.color.black_two);
        for (StripeEditText editText : this.editTexts) {
            editText.setErrorColor(color);
        }
    }
}
