/*
 * Two lookup tables, each indexed by NavigationScreen ordinal, that turn a screen into a small
 * case number. Both are sized from NavigationScreen.values() and filled when the class is first
 * loaded, and a screen that is not listed keeps Java's default of 0. The tables cover different
 * screens and number them differently, so each must be read with the switch it was built for.
 */
package app.language.select;

import app.settings.NavigationScreen;

/**
* Static maps required by switch statements over SettingsOption.
*/
public final class LanguageSwitchMaps {

	/**
	 * Sixteen screens numbered 1 to 16, of which ShippingAddress, Publicprofile and Vimoji appear
	 * only in this table. Example: Region maps to 10.
	 */
	public static final int[] $SwitchMap$app$settings$SettingsOption = new int[NavigationScreen.values().length];
	/**
	 * Declared without a value and assigned in the static block below, since a final static must
	 * be set exactly once.
	 */
	public static final int[] $SwitchMap$app$settings$SettingsOption$;

	static {
		// Ordinals are read when the class loads, so reordering NavigationScreen keeps both tables
		// correct, while a newly added constant maps to 0 until it is listed.
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Hostshow.ordinal()] = 1;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Broadcaster.ordinal()] = 2;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Earning.ordinal()] = 3;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Editprofile.ordinal()] = 4;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.ShippingAddress.ordinal()] = 5;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Sharereferral.ordinal()] = 6;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Publicprofile.ordinal()] = 7;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Addreferral.ordinal()] = 8;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.keys.ordinal()] = 9;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Region.ordinal()] = 10;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Vimoji.ordinal()] = 11;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.LanguageOptions.ordinal()] = 12;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Winning.ordinal()] = 13;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Deposit.ordinal()] = 14;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.Bonus.ordinal()] = 15;
		$SwitchMap$app$settings$SettingsOption[NavigationScreen.TotalAmount.ordinal()] = 16;
		$SwitchMap$app$settings$SettingsOption$ = new int[NavigationScreen.values().length];
		// Twenty screens numbered 1 to 20, of which RemoveAccount, Shows, Friends, Help, FreeKeys,
		// RemoveCreditCard and Login appear only in this table. Example: Region maps to 13 here.
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.RemoveAccount.ordinal()] = 1;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Broadcaster.ordinal()] = 2;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Hostshow.ordinal()] = 3;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Editprofile.ordinal()] = 4;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Shows.ordinal()] = 5;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Friends.ordinal()] = 6;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Help.ordinal()] = 7;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Sharereferral.ordinal()] = 8;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.FreeKeys.ordinal()] = 9;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Winning.ordinal()] = 10;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Earning.ordinal()] = 11;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Addreferral.ordinal()] = 12;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Region.ordinal()] = 13;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.keys.ordinal()] = 14;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.RemoveCreditCard.ordinal()] = 15;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.LanguageOptions.ordinal()] = 16;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Login.ordinal()] = 17;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Deposit.ordinal()] = 18;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.TotalAmount.ordinal()] = 19;
		$SwitchMap$app$settings$SettingsOption$[NavigationScreen.Bonus.ordinal()] = 20;
	}
}
