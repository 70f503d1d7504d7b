/*
 * Takes wallet totals from a server map and applies them to the user model, then posts
 * RemoteWalletUpdated on the default EventBus, even when neither total is present.
 */
package app.monetization.products;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.adjust.request.Notification;
import app.quest.UserManager;

public class WalletBalanceUpdater {

  public static volatile WalletBalanceUpdater instance;

  /**
   * Double-checked locking: the volatile field makes the instance built under the lock visible to
   * other threads.
   */
  public static WalletBalanceUpdater getInstance() {
    if (instance == null) {
      synchronized (WalletBalanceUpdater.class) {
        if (instance == null) {
          instance = new WalletBalanceUpdater();
        }
      }
    }
    return instance;
  }

  public void updateFromMap(Map<String, Object> delta) {
    // Values must be decimal strings. A value that is not a String fails the cast, and a
    // non-numeric string makes the BigDecimal constructor throw.
    String cash_total = (String) delta.get("cash_total");
    String cash_total_earning = (String) delta.get("cash_total_earning");

    if(cash_total != null && !cash_total.isEmpty()) {
      UserManager.getInstance().getUserModel().setPayoutRemaning(new BigDecimal(cash_total));
    }

    if (cash_total_earning != null && !cash_total_earning.isEmpty()){
      UserManager.getInstance().getUserModel().setEarningRemaining(new BigDecimal(cash_total_earning));
    }

    EventBus.getDefault().post(new Notification.RemoteWalletUpdated());
  }
}
