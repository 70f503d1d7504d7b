package app.language.select;

import app.settings.SettingsOption;

/**
* Static maps required by switch statements over SettingsOption.
*/
public final class LanguageSwitchMaps {

	/**
	 * Maps each SettingsOption ordinal to the case number used by one switch, so that switch does
	 * not depend on enum order. Options not set here keep the array default 0, which matches no
	 * case.
	 */
	public static final int[] $SwitchMap$app$settings$SettingsOption = new int[SettingsOption.values().length];
	/**
	 * Map for a second switch with its own numbering. For example, Broadcaster is 2 in both maps,
	 * but Hostshow is 1 in the first and 3 here.
	 */
	public static final int[] $SwitchMap$app$settings$SettingsOption$;

	static {
		// Each number must match the case label for that option in the switch that reads this
		// array. The values run from 1 to 16 with no gaps.
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Hostshow.ordinal()] = 1;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Broadcaster.ordinal()] = 2;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Earning.ordinal()] = 3;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Editprofile.ordinal()] = 4;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.ShippingAddress.ordinal()] = 5;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Sharereferral.ordinal()] = 6;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Publicprofile.ordinal()] = 7;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Addreferral.ordinal()] = 8;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.keys.ordinal()] = 9;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Region.ordinal()] = 10;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Vimoji.ordinal()] = 11;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.LanguageOptions.ordinal()] = 12;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Winning.ordinal()] = 13;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Deposit.ordinal()] = 14;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.Bonus.ordinal()] = 15;
		$SwitchMap$app$settings$SettingsOption[SettingsOption.TotalAmount.ordinal()] = 16;
		// Sized by the current number of options, so adding an option needs no change here unless
		// a switch handles it.
		$SwitchMap$app$settings$SettingsOption$ = new int[SettingsOption.values().length];
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.RemoveAccount.ordinal()] = 1;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Broadcaster.ordinal()] = 2;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Hostshow.ordinal()] = 3;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Editprofile.ordinal()] = 4;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Shows.ordinal()] = 5;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Friends.ordinal()] = 6;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Help.ordinal()] = 7;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Sharereferral.ordinal()] = 8;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.FreeKeys.ordinal()] = 9;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Winning.ordinal()] = 10;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Earning.ordinal()] = 11;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Addreferral.ordinal()] = 12;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Region.ordinal()] = 13;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.keys.ordinal()] = 14;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.RemoveCreditCard.ordinal()] = 15;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.LanguageOptions.ordinal()] = 16;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Login.ordinal()] = 17;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Deposit.ordinal()] = 18;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.TotalAmount.ordinal()] = 19;
		$SwitchMap$app$settings$SettingsOption$[SettingsOption.Bonus.ordinal()] = 20;
	}
}
