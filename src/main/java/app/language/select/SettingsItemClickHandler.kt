/*
 * Routes a tap on a settings row in three stages. First, a row with a label is opened as a URL in
 * the browser, and nothing else runs. Next, rows whose action is in a guest-restricted list can be
 * stopped by the guest signup popup. All remaining taps dispatch on their NavigationScreen to
 * dialogs, tracker calls or launchpad activity calls. Most branches need the fragment's activity
 * and do nothing visible when it is null, and several call fragment.refreshItems() once the action
 * has been started.
 */
package app.language.select

import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.broadcaster.tier.TierProgramDialog
import app.launchpad.LaunchPadModel as LaunchpadViewModel
import app.profile.dialog.EntryPoint
import app.onboarding2.GuestLoginManager
import app.onboarding2.GuestRegistrationSource
import app.settings.NavigationScreen
import app.support.AppUtils
import app.support.PreferenceStore
import app.wallet.deposit.ui.AddMoneyDialogFragment
import app.wallet.deposit.ui.TransactionHistoryFragment
import wallet.flow.EntryPoint as DepositSource
import wallet.flow.TriggerSource
import com.draviria.joyride.AppManager
import com.draviria.joyride.R
import com.draviria.joyride.models.AppParamModel

/**
 * Handles taps on settings rows. The argument is an index into fragment.settingsItems.
 */
class SettingsItemClickHandler(private val fragment: SettingsFragment) : Function1<Int, Unit> {

    override fun invoke(actionPosition: Int) {
        // A position outside settingsItems throws here, so the caller must pass an index that
        // exists.
        val menuItem = fragment.settingsItems[actionPosition]
        // A non-null label is treated as a URL. The row is tracked as "Joyride" plus the action's
        // string form, then opened, and the switch below is never reached.
        if (menuItem.getLabel() != null) {
            this.fragment.tracker.trackClick("Joyride" + menuItem.getAction().toString(), null)
            this.fragment.activity?.let { fragmentActivity ->
                AppUtils.openUrlInBrowser(fragmentActivity, menuItem.getLabel())
            }
            return
        }
        // Actions that require a registered account. For these, the guest signup popup gets the
        // first chance to handle the tap; all other actions skip this check.
        val isRestictToGuestUserAllowed = menuItem.getAction() in listOf(
                NavigationScreen.Hostshow,
                NavigationScreen.Broadcaster,
                NavigationScreen.Earning,
                NavigationScreen.Editprofile,
                NavigationScreen.ShippingAddress,
                NavigationScreen.Sharereferral,
                NavigationScreen.Publicprofile,
                NavigationScreen.Addreferral,
                NavigationScreen.keys,
                NavigationScreen.Region,
                NavigationScreen.Vimoji,
                NavigationScreen.LanguageOptions,
                NavigationScreen.Winning,
                NavigationScreen.Deposit,
                NavigationScreen.Bonus,
                NavigationScreen.TotalAmount,
        )

        if (isRestictToGuestUserAllowed) {
            // A true result means the popup took over, so the tap ends here. A false result lets
            // the action below run.
            if (GuestLoginManager.getInstance().showSignupPopup(fragment.activity as AppCompatActivity, GuestRegistrationSource.Setting)) {
                return
            }
        }

        when (menuItem.getAction()) {
            // Not guest-restricted; the removal request goes through the tracker with the current
            // activity.
            NavigationScreen.RemoveAccount -> {
                this.fragment.activity?.let { fragmentActivity ->
                    this.fragment.tracker.sendAccountRemovalRequest(fragmentActivity)
                }
            }
            // The dialog is built even without an activity, but it is shown only when one exists.
            NavigationScreen.Broadcaster -> {
                val tierDialog = TierProgramDialog()
                this.fragment.activity?.let { fragmentActivity ->
                    tierDialog.show(fragmentActivity.supportFragmentManager.beginTransaction(), "Broadcast Program Dialog")
                }
            }
            NavigationScreen.Hostshow -> {
                // Loads the exit-to-left animation and attaches a SettingsAnimationListener before
                // show creation starts with the source tag "setting". The runner and the progress
                // consumer both receive the fragment, the helper and this same animation instance.
                val hostShowAnimationFromSettings = AnimationUtils.loadAnimation(this.fragment.context, R.anim.exit_to_left)
                hostShowAnimationFromSettings.setAnimationListener(SettingsAnimationListener(fragment))
                val presenceDataHelper = AppManager.getInstance().presenceDataHelper
                this.fragment.activity?.let { fragmentActivity ->
                    presenceDataHelper.startCreateShow("setting", fragmentActivity as AppCompatActivity, SettingsAnimationRunner(fragment, presenceDataHelper, hostShowAnimationFromSettings), ProgressVisibilityConsumer<Boolean>(fragment, presenceDataHelper, hostShowAnimationFromSettings), null)
                }
            }

            NavigationScreen.Editprofile -> {
                // Launchpad calls need both a live instance and a non-null activity. Without them,
                // only trackAndDismiss runs.
                if (LaunchpadViewModel.hasInstance() && LaunchpadViewModel.getInstance().activity != null) {
                    LaunchpadViewModel.getInstance().activity.showUploadDialog(EntryPoint.Settings)
                }
                fragment.trackAndDismiss()
            }

            NavigationScreen.Shows -> {
                // Both notification rows use one dialog method and differ only in the list-type
                // string they pass.
                this.fragment.showNotificationPreferenceDialog("shows")
            }

            NavigationScreen.Friends -> {
                this.fragment.showNotificationPreferenceDialog("friends")
            }

            NavigationScreen.Help -> {
                // Tracked before the FAQ is shown, so the click is logged even when there is no
                // activity.
                this.fragment.tracker.trackClick("help", null)
                this.fragment.activity?.let { fragmentActivity ->
                    FaqFragment().show(fragmentActivity.supportFragmentManager, "Faq")
                }
            }

            NavigationScreen.Sharereferral -> {
                this.fragment.showReferAndEarn()
                this.fragment.tracker.trackClick("share", null)
            }

            NavigationScreen.FreeKeys -> {
                this.fragment.tracker.trackClick("tapjoy_button", null)
                // The offerwall is opened and the list is refreshed immediately, without waiting
                // for any result from the offerwall.
                AppManager.getInstance().collectablesHelper.showOfferwall()
                this.fragment.refreshItems()
            }

            NavigationScreen.Winning -> {
                // Same launchpad guard as Editprofile, but this branch refreshes the list instead
                // of dismissing.
                if (LaunchpadViewModel.hasInstance() && LaunchpadViewModel.getInstance().activity != null) {
                    LaunchpadViewModel.getInstance().activity.showExitPurchaseDialog()
                }
                fragment.refreshItems()
            }

            NavigationScreen.Earning -> {
                if (LaunchpadViewModel.hasInstance() && LaunchpadViewModel.getInstance().activity != null) {
                    LaunchpadViewModel.getInstance().activity.startPayout()
                }
                fragment.refreshItems()
            }

            NavigationScreen.Addreferral -> {
                this.fragment.activity?.let { fragmentActivity ->
                    ReferralCodeFragment().show(fragmentActivity.supportFragmentManager, "Referral")
                }
            }

            NavigationScreen.Region -> {
                // refreshItems runs as soon as the dialog has been requested, not when the dialog
                // closes.
                this.fragment.activity?.let { fragmentActivity ->
                    LanguageFragment().show(fragmentActivity.supportFragmentManager, "Region")
                }
                fragment.refreshItems()
            }

            NavigationScreen.keys -> {
                val discoveryDataHelper = AppManager.getInstance().dataHelper
                // Checked in order. If the data helper can show its task dialog, that dialog wins
                // and the handler returns. Otherwise a purchase starts only when buying or
                // subscribing keys is allowed, and with neither allowed the tap does nothing.
                if (discoveryDataHelper.canShow()) {
                    AppManager.getInstance().dataHelper.showTaskDialog(NavigationScreen.keys.name, "settings_view")
                    return
                }
                val appParam = AppParamModel.getInstance()
                if (appParam.isBuyingKeysAllowed || appParam.isSubscribingKeysAllowed) {
                    val discoveryHelper = AppManager.getInstance().discoveryHelper
                    // startPurchaseFlow is evaluated first as an argument, so the purchase flow
                    // has started before buildClickParams runs.
                    AppUtils.buildClickParams("settings_view", "buy", -1L, discoveryHelper.startPurchaseFlow(-1L, "settings_view"), null, null, 1)
                }
            }

            NavigationScreen.RemoveCreditCard -> {
                // The stored flag is the only card state checked. When it is true, it is reset to
                // false and a success toast shows; when it is false or absent (default false), the
                // "no details" toast shows.
                if (PreferenceStore.getBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING", false)) {
                    PreferenceStore.putBoolean("PURCHASE_FLOW_GENERATE_CARD_SETTING", false)
                    Toast.makeText(fragment.context, "Removed credit card details successfully", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(fragment.context, "No Credit Cards Details Present", Toast.LENGTH_SHORT).show()
                }
            }
            NavigationScreen.LanguageOptions -> {
                this.fragment.activity?.let { fragmentActivity ->
                    LanguageSelectionFragment().show(fragmentActivity.supportFragmentManager, "Region")
                }
                fragment.refreshItems()
            }

            NavigationScreen.Login -> {
                // Login is not in the guest-restricted list, so guests reach onboarding directly.
                GuestLoginManager.getInstance().launchOnboarding(this.fragment.activity as AppCompatActivity, GuestRegistrationSource.Setting)
            }
            NavigationScreen.Deposit -> {
                // Each wallet row logs a settings click under its own key before opening. Deposit
                // and TotalAmount pass their SETTINGS source name into the dialog factory.
                fragment.tracker.trackSettingsClick("deposit_wallet")
                this.fragment.activity?.let { fragmentActivity ->
                    AddMoneyDialogFragment.newInstance(DepositSource.SETTINGS.name).show(fragmentActivity.supportFragmentManager, "Deposit")
                }


            }
            NavigationScreen.TotalAmount -> {
                fragment.tracker.trackSettingsClick("user_wallet")
                this.fragment.activity?.let { fragmentActivity ->
                    TransactionHistoryFragment.newInstance(TriggerSource.SETTINGS.name).show(fragmentActivity.supportFragmentManager, "Transaction")
                }


            }

            NavigationScreen.Bonus -> {
                // Bonus reuses the refer-and-earn screen rather than opening a wallet dialog.
                fragment.tracker.trackSettingsClick("bonus_wallet")
                fragment.showReferAndEarn()
            }

            else -> {}
        }
    }

}
