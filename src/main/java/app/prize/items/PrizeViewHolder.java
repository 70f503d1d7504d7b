/*
 * Binds a settings row to a SettingsEntry: it sets the title's localization key and base text
 * colors, then switches on the entry's NavigationScreen action to fill the title, the subtitle and
 * the action button. Deposit, Bonus and Winning rows replace "{PrizeAmount}" in the subtext with a
 * formatted amount from the current user's wallet, falling back to zero and USD when data is
 * absent. The constructor stores a listener and a throttle for ActionClickListener, which bind
 * attaches to the button as its last step so that clicks report the row's adapter position.
 */
package app.prize.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.monetization.products.ProductManager;
import app.settings.NavigationScreen;
import app.settings.SettingsEntry;
import app.quest.UserManager;
import app.support.ThrottledAction;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PrizeViewHolder extends BaseViewHolder {

  @Override
  public void bind(Object item) {

     // Both singletons are read on every bind, so a row shows the wallet and limits as they are at
     // bind time; productManager is used only by the Winning case.
     UserModel userModel = UserManager.getInstance().getUserModel();
     ProductManager productManager = AppManager.getInstance().getDiscoveryHelper();
     ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setLvType(1);
     ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setLvIdentifier(((SettingsEntry) item).action.getIdentifier());
     TextView titleView = (LocalizedTextView) itemView.findViewById(ViewIds.tv_title);
     Context context = itemView.getContext();
     titleView.setTextColor(context.getResources().getColor(R.color.black_40));
     TextView subtitleView = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
     // Both colors are set on each bind so that the green applied to Winning subtitles at or above
     // the limit does not stay on this view when it is reused for another row.
     subtitleView.setTextColor(itemView.getContext().getResources().getColor(R.color.blackTitle));

     NavigationScreen action = ((SettingsEntry) item).action;
     switch (action) {
        case Deposit:
            UserWallet userWallet = userModel.getUserWallet();
            UserWallet userWallet2 = userModel.getUserWallet();
            // A missing wallet or amount yields zero, and with no wallet the currency falls back
            // to "USD", so the subtitle shows formatConverted(0, "USD").
            BigDecimal amount = userWallet2 != null ? userWallet2.getAmount() : null;
            if (amount == null) {
                amount = BigDecimal.ZERO;
            }
            String currencyCode = userWallet != null ? userWallet.getCurrencyCode() : null;
            if (currencyCode == null) {
                currencyCode = "USD";
            }
            // The false argument makes replace case-sensitive, and every "{PrizeAmount}"
            // occurrence in the subtext receives this formatted amount.
            String localAmount = CurrencyManager.getInstance().formatConverted(amount, currencyCode);
            ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setText(((SettingsEntry) item).action.getText());
            ((TextView) itemView.findViewById(ViewIds.tv_subtitle)).setText(StringsKt.replace(((SettingsEntry) item).action.getSubtext(), "{PrizeAmount}", localAmount, false));
            ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvType(1);
            ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvIdentifier("SettingsScreen_AddMoney_Button");
            ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setText("Add Money");

            break;
         case Bonus:
             UserWallet userWallet3 = userModel.getUserWallet();
             UserWallet userWallet4 = userModel.getUserWallet();
             // Uses the same fallbacks as Deposit but reads the bonus balance and labels the
             // button for referrals instead of adding money.
             BigDecimal amount3 = userWallet4 != null ? userWallet4.getBonusAmount() : null;
             if (amount3 == null) {
                amount3 = BigDecimal.ZERO;
             }
             String currencyCode3 = userWallet3 != null ? userWallet3.getCurrencyCode() : null;
             if (currencyCode3 == null) {
                 currencyCode3 = "USD";
             }
             String localAmount3 = CurrencyManager.getInstance().formatConverted(amount3, currencyCode3);
             ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setText(((SettingsEntry) item).action.getText());
             ((TextView) itemView.findViewById(ViewIds.tv_subtitle)).setText(StringsKt.replace(((SettingsEntry) item).action.getSubtext(), "{PrizeAmount}", localAmount3, false));
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvType(1);
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvIdentifier("SettingsScreen_ReferEarn_Button");
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setText("Refer & Earn");

             break;
         case Winning:
             BigDecimal splitWinningsLimit = productManager.getWinningsCashOutLimit();
             if (splitWinningsLimit == null) {
                 // With no configured limit, ten US dollars converted into the user's currency
                 // serve as the threshold.
                 splitWinningsLimit = CurrencyManager.getInstance().convertToUserCurrency(BigDecimal.TEN, "USD");
             }
             UserWallet userWallet5 = userModel.getUserWallet();
             // Winnings default to zero, so a user with no wallet falls below any positive limit
             // and keeps the black subtitle.
             BigDecimal currentPayout = userWallet5 != null ? userWallet5.getWinningsAmount() : null;
             if (currentPayout == null) {
                 currentPayout = BigDecimal.ZERO;
             }
             String validPrize = CurrencyManager.getInstance().formatInUserCurrency(currentPayout);
             // Winnings at or above the cash-out limit are highlighted in green
             if (currentPayout.compareTo(splitWinningsLimit) < 0) {
                ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setText(((SettingsEntry) item).action.getText());
                ((TextView) itemView.findViewById(ViewIds.tv_subtitle)).setText(StringsKt.replace(((SettingsEntry) item).action.getSubtext(), "{PrizeAmount}", validPrize, false));
             } else {
                 ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setText(((SettingsEntry) item).action.getText());
                 ((TextView) itemView.findViewById(ViewIds.tv_subtitle)).setText(StringsKt.replace(((SettingsEntry) item).action.getSubtext(), "{PrizeAmount}", validPrize, false));
                 // Example: with a limit of 10, winnings of 10 or 12.50 make compareTo return 0 or
                 // more and take this branch, turning the subtitle green, while 9.99 leaves it
                 // black.
                 TextView tv_subtitle = (TextView) itemView.findViewById(ViewIds.tv_subtitle);
                 tv_subtitle.setTextColor(itemView.getContext().getResources().getColor(R.color.green_trivia_correct));
             }
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvType(1);
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setLvIdentifier("SettingsScreen_Withdraw_Button");
             ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setText("Withdraw");

             break;
         // Other actions show their raw text and subtext with no substitution and do not touch the
         // button's label or localization key.
         default:
            ((LocalizedTextView) itemView.findViewById(ViewIds.tv_title)).setText(((SettingsEntry) item).action.getText());
            ((TextView) itemView.findViewById(ViewIds.tv_subtitle)).setText(((SettingsEntry) item).action.getSubtext());
            break;
     }

     // A drawable value of -1 marks an action without an image, and the ImageView is then left as
     // it is.
     if (((SettingsEntry) item).action.getDrawable() != -1) {
        ((ImageView) itemView.findViewById(ViewIds.iv_click_image)).setImageResource(((SettingsEntry)  item).action.getDrawable());
     }
     ((LocalizedTextView) itemView.findViewById(ViewIds.btn_action)).setOnClickListener(new ActionClickListener(this));
  }

  public PrizeViewHolder(View itemView, Function1<? super Integer, Unit> actionListener, ThrottledAction throttle) {
    super(itemView);
    // The wildcard is narrowed with an unchecked cast; a listener that accepts any supertype of
    // Integer still accepts the Integer positions passed on click.
    this.actionListener = (Function1<Integer, Unit>) actionListener;
    this.throttle = throttle;
  }

  /**
   * Receives this row's adapter position when a throttled button click goes through.
   */
  public final Function1<Integer, Unit> actionListener;
  /**
   * Decides through runIfElapsed whether a button click runs the listener.
   */
  public final ThrottledAction throttle;

}
