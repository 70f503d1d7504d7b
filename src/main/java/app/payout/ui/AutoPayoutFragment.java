/*
 * Full-screen dialog that confirms an automatic payout to a phone number. It reads the amount,
 * phone and payout source from its arguments, shows the formatted amount in the title, and prefers
 * a saved phone number, which also locks the field. Continue disables itself and calls
 * PayoutManager.requestAutoPayout. A success status dismisses the dialog; any other status stores
 * a returned number, relocks the field and re-enables the button. It also posts a popup-shown
 * event when the view is created and a click event on each Continue tap.
 */
package app.payout.ui;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.concurrent.ThreadManager;
import app.currency.CurrencyManager;
import app.payout.PayoutManager;
import app.support.PreferenceStore;
import app.ui.room.LightFullScreenDialogFragment;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AutoPayoutFragment extends LightFullScreenDialogFragment {

    public LocalizedTextView titleView;
    public LocalizedTextView continueButton;
    public EditText phoneInput;
    public ImageView backButton;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The views found here are used in onViewCreated, so an id missing from the layout would
        // leave a field null and make that method fail.
        View v = inflater.inflate(R.layout.fragment_auto_payout, container, false);
        backButton = v.findViewById(R.id.back_button);

        titleView = v.findViewById(R.id.tv_title);
        phoneInput = v.findViewById(R.id.et_tv_phone);
        backButton = v.findViewById(R.id.back_button);
        continueButton = v.findViewById(R.id.btn_continue);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be set; an absent key falls back to the Bundle default of 0.0, null or
        // false.
        double amount = getArguments().getDouble("auto_payout_amount_key");
        String phone = getArguments().getString("auto_payout_phone_key");
        boolean payoutFromWinnings = getArguments().getBoolean("auto_payout_source_key");

        phoneInput.setText(phone);

        // A previously saved number locks the input field.
        ThreadManager.getInstance().mainExecutor.handler.post(() -> {
            // Because this is posted to the main handler, it runs after the argument phone is set
            // above and overrides it; an empty saved string counts as no saved number.
            String saved_phone = PreferenceStore.getString("AUTO_PAYOUT_SAVED_MOBILE_NUMBER", (String) null);
            if (saved_phone != null && !saved_phone.isEmpty()) {
                phoneInput.setText(saved_phone);
                phoneInput.setEnabled(false);
                phoneInput.setFocusable(false);
            }
        });

        double finalAmount = amount;
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
        // 0.1000000000000000055511151231257827021181583404541015625, and the currency format
        // decides how it is shown.
        BigDecimal decimalAmount = new BigDecimal(amount);
        String amount_str = currencyManager.getCurrencyFormat(decimalAmount, currencyManager.getUserCurrency())
                .format(decimalAmount);
        titleView.addReplacement("{WithdrawAmount}", new NoSpanAttr(amount_str));
        titleView.setText(getResources().getString(R.string.auto_payout_heading));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeated taps while the request is pending. Only a reply with a
                // non-success status makes the button clickable again, so a null reply or one
                // without a status leaves it disabled.
                continueButton.setClickable(false);
                // The phone sent is the field's text at tap time, which may be the saved, locked
                // number.
                PayoutManager.getInstance().requestAutoPayout(finalAmount, phoneInput.getText().toString(), payoutFromWinnings, response -> {
                    Map<String, String> payoutStatusMap = (Map<String, String>) response;

                    if (payoutStatusMap != null && payoutStatusMap.containsKey("status")) {
                        if ("success".equals(payoutStatusMap.get("status"))) {
                            if (payoutStatusMap.containsKey("mobileNumber")) {
                                // The returned mobile number is saved on success as well as on
                                // failure, so the next time the dialog opens the field is locked
                                // to it.
                                PreferenceStore.putStringWithExpiry("AUTO_PAYOUT_SAVED_MOBILE_NUMBER", payoutStatusMap.get("mobileNumber"), -1L);
                            }
                            dismiss();
                        } else {
                            if (payoutStatusMap.containsKey("mobileNumber")) {
                                PreferenceStore.putStringWithExpiry("AUTO_PAYOUT_SAVED_MOBILE_NUMBER", payoutStatusMap.get("mobileNumber"), -1L);
                            }

                            // View updates from the reply are posted to the main handler, and both
                            // posts go to the same handler in order, so the field is relocked
                            // before the button is re-enabled.
                            ThreadManager.getInstance().mainExecutor.handler.post(() -> {
                                String saved_phone = PreferenceStore.getString("AUTO_PAYOUT_SAVED_MOBILE_NUMBER", (String) null);
                                if (saved_phone != null && !saved_phone.isEmpty()) {
                                    phoneInput.setText(saved_phone);
                                    phoneInput.setEnabled(false);
                                    phoneInput.setFocusable(false);
                                }
                            });

                            ThreadManager.getInstance().mainExecutor.handler.post(() -> continueButton.setClickable(true));
                        }
                    }
                });
                // Posted right after the request starts, not after its reply; the event holds the
                // amount, the phone from the arguments rather than the typed one, and a fixed
                // payout method label.
                HashMap<String, String> map = Utils.newHashMapFour("viewName", "paytm_withdrawal", "buttonName",
                        "Confirm");
                // Concatenation gives the double's text; for example, 250.0 becomes "250.0".
                map.put("clickDetailsOne", finalAmount + "");
                Utils.postAction("NOTIFICATION_GENERIC_CLICK", map,
                        Utils.putTwoEntriesAndBuild(map, "clickDetailsTwo", phone, "clickDetailsThree", "PAYTM"));
            }
        });
        // Posted on each onViewCreated with the amount and with "winnings" or "earnings" as chosen
        // by the source flag.
        ArrayMap<String, String> additionalInfo = new ArrayMap<>();
        additionalInfo.put("popupType", "winnings_wallet");
        additionalInfo.put("popupName", "paytm_withdrawal");
        additionalInfo.put("extraInfo", finalAmount + "");
        String source = payoutFromWinnings ? "winnings" : "earnings";
        additionalInfo.put("extra_info_2", source);
        Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", additionalInfo, EventBus.getDefault());
    }
}
