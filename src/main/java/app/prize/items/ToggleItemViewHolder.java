/*
 * Binds a settings entry into a row that shows either a switch or a forward arrow, and handles
 * switch changes to the profile type. bind fills the localized title, with per-action replacements
 * such as key count, earnings or wallet balance and with guest overrides, then the subtitle and
 * icon. It then wires either a ToggleCheckListener on the switch or a row click listener, and
 * applies enabled or greyed-out styling. setToggleState stores the new switch value on the entry,
 * reports it to the tracker and asks UserManager to confirm it; the asynchronous answer either
 * updates the subtitle or rolls the switch back. boundItem is set at the start of bind and read by
 * that answer, so a late answer can tell whether the row has been rebound.
 */
package app.prize.items;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.monetization.products.ProductManager;
import app.quest.UserManager;
import app.settings.NavigationScreen;
import app.settings.SettingsEntry;
import app.settings.SettingsTracker;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.TextSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.payments.UserWallet;
import com.draviria.joyride.models.user.UserModel;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleItemViewHolder extends BaseViewHolder {



    /**
     * Receives the follower-mode tracking call that setToggleState makes on every toggle, before
     * the confirmation result is known.
     */
    public final SettingsTracker viewModel;

    public final Function1<Integer, Unit> actionListener;

    public final ThrottledAction throttle;

    /**
     * Entry passed to the most recent bind. setToggleState's callback compares it by reference to
     * detect that this recycled row now shows a different entry.
     */
    private SettingsEntry boundItem;

    /**
     * Applies a switch change optimistically: item.secondary takes the new value and the tracker
     * is told at once, while the view is corrected only after confirmProfileTypeChange answers.
     * onCheckedChangeListener should be the listener currently on the switch, because the rollback
     * path reattaches it after silencing the switch.
     */
    public final void setToggleState(final boolean checked, final SettingsEntry item, final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // Written before the asynchronous call, so the entry already carries the new value if the
        // row is rebound in the meantime.
        item.secondary = checked;
        viewModel.trackFollowerModeToggle(checked);
        // The callback may arrive after the row has been recycled, which is why the failure path
        // checks boundItem before touching any views.
        UserManager.getInstance().confirmProfileTypeChange(checked, new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean isProfileTypeSuccessfully) {
                Intrinsics.checkExpressionValueIsNotNull((Object)isProfileTypeSuccessfully, "isProfileTypeSuccessfully");
                // On success only the subtitle changes, since the switch already shows the chosen
                // state. checked true selects the public-mode subtitle and false selects the
                // private-mode one.
                if (isProfileTypeSuccessfully) {
                    if (checked) {
                        TextView subtitleView = (TextView)itemView.findViewById(ViewIds.tv_subtitle);
                        AppParamModel appParams = AppParamModel.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(appParams, "AppParamModel.getInstance()");
                        subtitleView.setText((CharSequence)appParams.getPublicModeSettingSubtitle());
                    } else {
                        TextView subtitleView = (TextView)itemView.findViewById(ViewIds.tv_subtitle);
                        AppParamModel appParams = AppParamModel.getInstance();
                        Intrinsics.checkExpressionValueIsNotNull(appParams, "AppParamModel.getInstance()");
                        subtitleView.setText((CharSequence)appParams.getPrivateModeSettingSubtitle());
                    }
                } else {
                    // The profile type change failed: revert the switch without notifying the listener
                    if (boundItem != item) {
                        // The row now shows another entry, so only the stored value is reverted,
                        // and the views, which now belong to that entry, are left alone.
                        item.secondary = !checked;
                        return;
                    }
                    ((SwitchCompat)itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
                    SwitchCompat toggle = (SwitchCompat)itemView.findViewById(ViewIds.switch_toggle);
                    View currentItemView = itemView;
                    Intrinsics.checkExpressionValueIsNotNull(currentItemView, "itemView");
                    // Flips whatever the switch currently shows rather than setting !checked. For
                    // example, if the switch shows on after a failed turn-on, it goes to off.
                    toggle.setChecked(((SwitchCompat)currentItemView.findViewById(ViewIds.switch_toggle)).isChecked() ^ true);
                    SettingsEntry entry = item;
                    View toggleItemView = itemView;
                    Intrinsics.checkExpressionValueIsNotNull(toggleItemView, "itemView");
                    // The entry is then synced from the switch. With checked true and the switch
                    // showing on, item.secondary becomes true at the start of the call and false
                    // here.
                    entry.secondary = ((SwitchCompat)toggleItemView.findViewById(ViewIds.switch_toggle)).isChecked();
                    ((SwitchCompat)itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener(onCheckedChangeListener);
                }

            }
        });
    }

    /**
     * Each view property set on one path is reset on the other paths. The holder is reused for
     * different entries and would otherwise keep the previous row's visibility, listeners, colors
     * or alpha.
     */
    @Override
    public void bind(Object data) {
        SettingsEntry item = (SettingsEntry)data;
        if (item == null) {
            Intrinsics.checkParameterIsNotNull(null, "item");
            throw null;
        }
        // Recorded before any view work, so a pending setToggleState callback for an earlier entry
        // sees the mismatch.
        boundItem = item;

        final UserModel userModel = UserManager.getInstance().getUserModel();
        AppManager appManager = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(appManager, "AppManager.getInstance()");
        // Only the Earning case reads productsManager. The user model is read by the referral,
        // keys and earning cases.
        final ProductManager productsManager = appManager.getDiscoveryHelper();
        ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).setLvType(1);
        ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).setLvIdentifier(item.action.getIdentifier());
        // Each case sets replacements on the localized title before setText. The guest branches
        // then swap the identifier and set fixed English text over the result.
        switch(item.action) {
            case Sharereferral:
                ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).addTextReplacement("{ReferralCode}", userModel.getUserName());
                TextView referralTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                Intrinsics.checkExpressionValueIsNotNull((Object)referralTitle, "itemView.tv_title");
                referralTitle.setText((CharSequence)item.action.getText());
                UserManager referralUserManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(referralUserManager, "UserService.getInstance()");
                // The guest check comes after setText, so for guests the text built with
                // {ReferralCode} is replaced by the guest label identifier and fixed text.
                if (referralUserManager.isGuest()) {
                    ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).setLvIdentifier("SettingsScreen_ProfileShareReferral_Guest_Label");
                    TextView referralGuestTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull(referralGuestTitle, "itemView.tv_title");
                    referralGuestTitle.setText((CharSequence)"Share Referral");
                }

                break;
            case keys:
                LocalizedTextView keysTitle = (LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title);
                // formatNumber produces the string that is substituted for {KeysCount}.
                String keyCountText = AppUtils.formatNumber(userModel.getKeyCount());
                Intrinsics.checkExpressionValueIsNotNull(keyCountText, "Utility.getFormattedNumb…tring(userModel.keyCount)");
                keysTitle.addTextReplacement("{KeysCount}", keyCountText);
                TextView keysTitleView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                Intrinsics.checkExpressionValueIsNotNull((Object)keysTitleView, "itemView.tv_title");
                keysTitleView.setText((CharSequence)item.action.getText());
                UserManager keysUserManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(keysUserManager, "UserService.getInstance()");
                if (keysUserManager.isGuest()) {
                    ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).setLvIdentifier("SettingsScreen_ProfileYourKeys_Guest_Label");
                    TextView keysGuestTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull(keysGuestTitle, "itemView.tv_title");
                    keysGuestTitle.setText((CharSequence)"Your Keys");
                }
                break;
            case Earning:
                Intrinsics.checkExpressionValueIsNotNull(productsManager, "productsManager");
                BigDecimal cashOutLimit = productsManager.getEarningsCashOutLimit();
                // With no configured limit, ten US dollars converted to the user's currency is
                // used as the threshold.
                if (cashOutLimit == null) {
                    cashOutLimit = CurrencyManager.getInstance().convertToUserCurrency(BigDecimal.TEN, "USD");
                }

                BigDecimal earningRemaining = userModel.getEarningRemaining();
                CurrencyManager currencyManager = CurrencyManager.getInstance();
                String earningText = currencyManager.formatInUserCurrency(earningRemaining);
                Intrinsics.checkExpressionValueIsNotNull(earningText, "CurrencyManager.getInsta…dString(curEarningPayout)");
                // Below the limit the amount is inserted as plain text, and at or above it the
                // amount goes in as a colored span. For example, with a limit of 10, a remaining
                // 9.99 gives compareTo -1 and plain text, while exactly 10 gives 0 and is
                // highlighted.
                if (earningRemaining.compareTo(cashOutLimit) < 0) {
                    ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).addTextReplacement("{PrizeAmount}", earningText);
                    TextView earningTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull((Object)earningTitle, "itemView.tv_title");
                    earningTitle.setText((CharSequence)item.action.getText());
                } else {
                    // Payout reached: highlight the amount
                    LocalizedTextView earningLocalizedTitle = (LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title);
                    TextView earningTitleView = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull((Object)earningTitleView, "itemView.tv_title");
                    earningLocalizedTitle.addReplacement("{PrizeAmount}", new TextSpanAttr(earningText, ContextCompat.getColor(earningTitleView.getContext(), R.color.green_trivia_correct)));
                    TextView earningHighlightedTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull((Object)earningHighlightedTitle, "itemView.tv_title");
                    earningHighlightedTitle.setText((CharSequence)item.action.getText());
                }

                // The guest check runs after the amount is inserted, so for guests the identifier
                // and text set here replace the earnings title.
                UserManager earningUserManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(earningUserManager, "UserService.getInstance()");
                if (earningUserManager.isGuest()) {
                    ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).setLvIdentifier("SettingsScreen_ProfileEarnings_Guest_Label");
                    TextView earningGuestTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                    Intrinsics.checkExpressionValueIsNotNull(earningGuestTitle, "itemView.tv_title");
                    earningGuestTitle.setText((CharSequence)"Earnings");
                }
                break;
            case TotalAmount:
                // The wallet is fetched twice, once for the balance and once for the currency
                // code, and either lookup may return null.
                UserWallet wallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
                UserWallet balanceWallet = Utils.getUserWallet("UserService.getInstance().retrieveUser()");
                BigDecimal totalBalance;
                // A missing wallet or a null balance both fall back to zero, so the title still
                // gets an amount.
                if (balanceWallet == null || (totalBalance = balanceWallet.getTotalBalance()) == null) {
                    totalBalance = BigDecimal.ZERO;
                }

                CurrencyManager walletCurrencyManager = CurrencyManager.getInstance();
                String currencyCode;
                if (wallet != null)
                    currencyCode = wallet.getCurrencyCode();
                else currencyCode = (String)null;

                // With no wallet or no currency code, the balance is formatted as USD. For
                // example, a null wallet gives ZERO formatted with USD.
                if (currencyCode == null) {
                    currencyCode = "USD";
                }

                // formatConverted takes the balance and the currency code, and its result replaces
                // {cash}.
                String amountFormatted = walletCurrencyManager.formatConverted(totalBalance, currencyCode);
                ((LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title)).addTextReplacement("{cash}", amountFormatted);
                TextView totalTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                Intrinsics.checkExpressionValueIsNotNull((Object)totalTitle, "itemView.tv_title");
                totalTitle.setText(item.action.getText());
                break;

            // Any other action shows its text with no replacements or guest override.
            default:
                TextView defaultTitle = (TextView)this.itemView.findViewById(ViewIds.tv_title);
                Intrinsics.checkExpressionValueIsNotNull((Object)defaultTitle, "itemView.tv_title");
                defaultTitle.setText((CharSequence)item.action.getText());
        }

        // TextUtils.isEmpty treats null and empty subtext alike. Both hide the subtitle with GONE,
        // which also frees its space in the layout.
        if (!TextUtils.isEmpty((CharSequence)item.action.getSubtext())) {
            TextView subtitleView = (TextView)this.itemView.findViewById(ViewIds.tv_subtitle);
            Intrinsics.checkExpressionValueIsNotNull((Object)subtitleView, "itemView.tv_subtitle");
            subtitleView.setVisibility(View.VISIBLE);
            TextView subtitleText = (TextView)this.itemView.findViewById(ViewIds.tv_subtitle);
            Intrinsics.checkExpressionValueIsNotNull((Object)subtitleText, "itemView.tv_subtitle");
            subtitleText.setText((CharSequence)item.action.getSubtext());
        } else {
            TextView subtitleView = (TextView)this.itemView.findViewById(ViewIds.tv_subtitle);
            Intrinsics.checkExpressionValueIsNotNull((Object)subtitleView, "itemView.tv_subtitle");
            subtitleView.setVisibility(View.GONE);
        }

        // -1 means no icon. In that case the image view is cleared.
        if (item.action.getDrawable() != -1) {
            ((ImageView)this.itemView.findViewById(ViewIds.iv_click_image)).setImageResource(item.action.getDrawable());
        } else {
            ((ImageView)this.itemView.findViewById(ViewIds.iv_click_image)).setImageDrawable(null);
        }

        // Primary rows show the switch. The others show the forward arrow and react to taps on the
        // whole row.
        if (item.primary) {
            SwitchCompat toggle = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggle, "itemView.switch_toggle");
            toggle.setVisibility(View.VISIBLE);
            ImageView arrow = (ImageView)this.itemView.findViewById(ViewIds.iv_arrow_forward);
            Intrinsics.checkExpressionValueIsNotNull((Object)arrow, "itemView.iv_arrow_forward");
            arrow.setVisibility(View.GONE);
            ((SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
            // The old listener was removed just above, so this setChecked does not reach a
            // listener left over from the entry this holder showed before.
            SwitchCompat toggleSwitch = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggleSwitch, "itemView.switch_toggle");
            toggleSwitch.setChecked(item.secondary);
            ((SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)(new ToggleCheckListener(this, item)));
            // For guests on the public-profile row, the switch listener is removed again and the
            // row gets an ItemClickListener instead. Other primary rows clear the row click, so
            // only the switch reacts.
            if (item.action == NavigationScreen.Publicprofile) {
                UserManager userManager = UserManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(userManager, "UserService.getInstance()");
                if (userManager.isGuest()) {
                    ((SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
                    this.itemView.setOnClickListener((View.OnClickListener)(new ItemClickListener(this)));
                } else {
                    this.itemView.setOnClickListener((View.OnClickListener)null);
                }
            } else {
                this.itemView.setOnClickListener((View.OnClickListener)null);
            }
        } else {
            SwitchCompat toggle = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggle, "itemView.switch_toggle");
            toggle.setVisibility(View.GONE);
            ImageView arrow = (ImageView)this.itemView.findViewById(ViewIds.iv_arrow_forward);
            Intrinsics.checkExpressionValueIsNotNull((Object)arrow, "itemView.iv_arrow_forward");
            arrow.setVisibility(View.VISIBLE);
            // The row click goes to ItemActionClickListener, and the switch listener is removed,
            // so the hidden switch no longer calls back for this entry or an earlier one.
            this.itemView.setOnClickListener((View.OnClickListener)(new ItemActionClickListener(this)));
            ((SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);
        }

        // This block runs after the listeners are wired, so a hidden entry's row click is cleared
        // even when one was just set. Any checked listener set above stays attached, but the
        // switch is disabled and not clickable.
        if (item.hidden) {
            LocalizedTextView titleView = (LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title);
            Utils.setTextColorFromResource(this.itemView, "itemView", R.color.button_disable_gray, titleView);
            TextView subtitleView = (TextView)this.itemView.findViewById(ViewIds.tv_subtitle);
            View rowView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(rowView, "itemView");
            subtitleView.setTextColor(ContextCompat.getColor(rowView.getContext(), R.color.button_disable_gray));
            // Clearing the row click here overrides whatever listener the primary or non-primary
            // branch attached.
            this.itemView.setOnClickListener((View.OnClickListener)null);
            SwitchCompat toggle = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggle, "itemView.switch_toggle");
            toggle.setEnabled(false);
            SwitchCompat toggleSwitch = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggleSwitch, "itemView.switch_toggle");
            toggleSwitch.setClickable(false);
            ImageView arrow = (ImageView)this.itemView.findViewById(ViewIds.iv_arrow_forward);
            Intrinsics.checkExpressionValueIsNotNull((Object)arrow, "itemView.iv_arrow_forward");
            // Arrow and icon are dimmed to 0.3 alpha, and the else branch sets both back to 1.0.
            arrow.setAlpha(0.3F);
            ImageView clickImage = (ImageView)this.itemView.findViewById(ViewIds.iv_click_image);
            Intrinsics.checkExpressionValueIsNotNull((Object)clickImage, "itemView.iv_click_image");
            clickImage.setAlpha(0.3F);
        } else {
            LocalizedTextView titleView = (LocalizedTextView)this.itemView.findViewById(ViewIds.tv_title);
            View titleItemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(titleItemView, "itemView");
            titleView.setTextColor(titleItemView.getContext().getResources().getColorStateList(R.color.settings_item_text_color));
            TextView subtitleView = (TextView)this.itemView.findViewById(ViewIds.tv_subtitle);
            View subtitleItemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(subtitleItemView, "itemView");
            subtitleView.setTextColor(subtitleItemView.getContext().getResources().getColorStateList(R.color.settings_item_text_color));
            SwitchCompat toggle = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggle, "itemView.switch_toggle");
            toggle.setEnabled(true);
            SwitchCompat toggleSwitch = (SwitchCompat)this.itemView.findViewById(ViewIds.switch_toggle);
            Intrinsics.checkExpressionValueIsNotNull((Object)toggleSwitch, "itemView.switch_toggle");
            toggleSwitch.setClickable(true);
            ImageView arrow = (ImageView)this.itemView.findViewById(ViewIds.iv_arrow_forward);
            Intrinsics.checkExpressionValueIsNotNull((Object)arrow, "itemView.iv_arrow_forward");
            arrow.setAlpha(1.0F);
            ImageView clickImage = (ImageView)this.itemView.findViewById(ViewIds.iv_click_image);
            Intrinsics.checkExpressionValueIsNotNull((Object)clickImage, "itemView.iv_click_image");
            clickImage.setAlpha(1.0F);
        }

    }

    /**
     * super runs first, as Java requires. After that each parameter is null-checked in order, and
     * the first null one throws before any field is assigned.
     */
    public ToggleItemViewHolder(View itemView, SettingsTracker viewModel, Function1<? super Integer, Unit> actionListener, ThrottledAction throttle) {
        super(itemView);
        if (itemView == null) {
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
        if (viewModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "settingsDialogViewModel");
            throw null;
        }
        if (actionListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "actionListener");
            throw null;
        }
        if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        }
        this.viewModel = viewModel;
        this.actionListener = (Function1<Integer, Unit>) actionListener;
        this.throttle = throttle;
    }

}
