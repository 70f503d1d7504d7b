/*
 * For one wallet ledger entry, logs a detail-view event, posts button-click events and opens a
 * support email that describes the transaction. Each method reads source, amount, currency,
 * transaction id, status, time and mini detail from the entry. A null entry or a null field
 * becomes an empty string or null instead of failing. The currency manager is fetched once at
 * construction and formats the amount for both analytics paths.
 */
package app.wallet.deposit;

import android.app.Activity;

import com.draviria.joyride.wallet.model.LedgerEntryModel;

import java.util.HashMap;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.currency.CurrencyManager;
import app.support.AppUtils;
import app.support.DeviceInfo;
import app.text.AppStrings;
import app.util.Utils;
import org.greenrobot.eventbus.EventBus;
import kotlin.jvm.internal.Intrinsics;

/**
 * analytics and support mail for a single ledger entry
 */
public final class TransactionDetailHelper {

  /**
   * May be null; every method below guards each read.
   */
  public final LedgerEntryModel ledgerEntry;

  public final CurrencyManager currencyManager;

  public TransactionDetailHelper(LedgerEntryModel ledgerEntry) {
    this.ledgerEntry = ledgerEntry;

    // A null singleton fails here, at construction, instead of at the first formatting call.
    CurrencyManager mgr = CurrencyManager.getInstance();
    Intrinsics.checkExpressionValueIsNotNull((Object) mgr, "CurrencyManager.getInstance()");
    this.currencyManager = mgr;
  }

  public final void trackViewDetails() {
    Map<String, String> attributes = Utils.newHashMapTwo("view_details1", "user_wallet");
    String source;
    if (ledgerEntry == null || (source = ledgerEntry.getSource()) == null) {
      source = "";
    }
    attributes.put("view_details2", source);
    // A null entry passes null amount and currency to formatConverted.
    attributes.put("view_details3", currencyManager.formatConverted(
            ledgerEntry != null ? ledgerEntry.getOriginalAmount() : null,
            ledgerEntry != null ? ledgerEntry.getOriginalCurrencyCode() : null));
    String transactionId;
    if (ledgerEntry == null || (transactionId = ledgerEntry.getTransactionId()) == null) {
      transactionId = "";
    }
    attributes.put("view_details4", transactionId);

    // The attributes are logged as a view-open event named "transaction_detail".
    BiEventManager.getDefaultInstance().logViewOpen("transaction_detail", attributes, null);
  }

  /**
   * track button  click event
   *
   * @param buttonName name of the clicked button.
   */
  public final void trackButtonClick(String buttonName) {

    // A null button name is rejected before any parameters are built.
    if (buttonName == null) {
      Intrinsics.checkParameterIsNotNull(null, "buttonName");
      throw null;
    }

    HashMap<String, Object> params =
            Utils.newHashMapFour("viewName", "transaction_detail", "buttonName", buttonName);
    String source;
    if (ledgerEntry == null || (source = ledgerEntry.getSource()) == null) {
      source = "";
    }
    // The same source, formatted amount and transaction id as in trackViewDetails, stored under
    // the click-detail keys.
    params.put("clickDetailsOne", source);
    params.put("clickDetailsTwo", currencyManager.formatConverted(ledgerEntry != null
            ? ledgerEntry.getOriginalAmount() : null, ledgerEntry != null
            ? ledgerEntry.getOriginalCurrencyCode() : null));
    String transactionId;
    if (ledgerEntry == null || (transactionId = ledgerEntry.getTransactionId()) == null) {
      transactionId = "";
    }
    params.put("clickDetailsThree", transactionId);
    // Posted as a generic click action on the default EventBus.
    Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", params, EventBus.getDefault());
  }

  public final void shareTransaction(Activity activity) {
    if (activity == null) {
      Intrinsics.checkParameterIsNotNull(null, "activity");
      throw null;
    }

    // The body consists of device details, transaction id, status, time and mini detail, one per
    // line, then a blank line and a "--MESSAGE--" marker followed by another blank line.
    StringBuilder builderMessageBody = new StringBuilder();
    builderMessageBody
            .append(DeviceInfo.getDeviceDetails(activity))
            .append(System.getProperty("line.separator"));
    // String concatenation turns a null entry or a null id into the text "null".
    builderMessageBody
            .append("TransactionId  :" + (ledgerEntry != null
                    ? ledgerEntry.getTransactionId() : null))
            .append(System.getProperty("line.separator"));
    builderMessageBody
            .append("TransactionStatus  :" + (ledgerEntry != null
                    ? ledgerEntry.getStatus() : null))
            .append(System.getProperty("line.separator"));
    Long creationTime;
    long time;
    // A missing entry or creation time is formatted as 0. The pattern gives day/month/year with a
    // 12-hour clock and an AM/PM marker.
    if (ledgerEntry != null && (creationTime = ledgerEntry.getCreationTime()) != null) {
      time = creationTime;
    } else {
      time = 0L;
    }
    builderMessageBody
            .append("TransactionTime  :")
            .append(AppUtils.formatDate(time, "dd/MM/yyyy, hh:mm:ss a"))
            .append(System.getProperty("line.separator"));
    builderMessageBody
            .append("TransactionDetails  :")
            .append(ledgerEntry != null ? ledgerEntry.getMiniDetail() : null)
            .append(System.getProperty("line.separator"))
            .append(System.getProperty("line.separator"));
    builderMessageBody
            .append("--MESSAGE--")
            .append(System.getProperty("line.separator"))
            .append(System.getProperty("line.separator"));

    // The support address and the feedback title come from AppStrings, and the body is the text
    // built above.
    AppUtils.sendFeedbackEmail(activity, AppStrings.supportEmail,
            AppStrings.helpFeedbackTitle, builderMessageBody.toString(), -1);
  }
}
