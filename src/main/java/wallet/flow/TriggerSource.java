/*
 * Two trigger sources that WalletAnalytics.trackWalletOpen maps to tracking values.
 */
package wallet.flow;

public enum TriggerSource {
    SETTINGS,
    LP_TOP_MENU
}
