package com.draviria.joyride.purchase.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.draviria.joyride.R;
import com.stripe.android.model.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// J08: the card step of buying a featured product only lets a complete, valid card through.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowPaymentInputViewTest {

    private PurchaseFlowPaymentInputView form(String number, String expiry, String cvv) {
        PurchaseFlowPaymentInputView view = new PurchaseFlowPaymentInputView(RuntimeEnvironment.getApplication(), null, 0, 6);
        ((EditText) view.findViewById(R.id.et_card_number)).setText(number);
        ((EditText) view.findViewById(R.id.et_expiry)).setText(expiry);
        ((EditText) view.findViewById(R.id.et_cvv)).setText(cvv);
        return view;
    }

    @Test
    public void validCardPassesAndBuildsTheCard() {
        PurchaseFlowPaymentInputView view = form("4242 4242 4242 4242", "12/99", "123");
        assertTrue(view.isInputValid());
        Card card = view.createCard();
        assertEquals(Integer.valueOf(12), card.getExpMonth());
        assertEquals("123", card.getCvc());
    }

    @Test
    public void badNumberPastExpiryOrEmptyCvvAreRejected() {
        assertFalse(form("4242 4242 4242 4241", "12/99", "123").isInputValid());
        assertFalse(form("4242 4242 4242 4242", "01/20", "123").isInputValid());
        assertFalse(form("4242 4242 4242 4242", "12/99", "").isInputValid());
        assertNull(form("4242 4242 4242 4242", "13/99", "123").createCard().getExpMonth());
    }
}
