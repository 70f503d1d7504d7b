/*
 * Reacts to a tap on a language row: if the tapped locale differs from the fragment's current
 * language, it shows a non-cancelable restart confirmation popup whose Restart and Cancel buttons
 * go to RestartLanguageClickListener and CancelLanguageClickListener, then logs the change request
 * and the popup showing. Tapping the current language does nothing.
 */
package app.language.select;

import app.domain.PopupType;
import app.popup.SkippableAlertDialog;
import app.util.Utils;

import com.draviria.joyride.models.CountryGroup;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LanguageSelectionHandler extends Lambda implements Function1 {
	public final LanguageSelectionFragment languageFragment;

	@Override
	public Object invoke(Object position) {
		this.invoke(((Number)position).intValue());
		return Unit.INSTANCE;
	}

	public final void invoke(int position) {
		LanguageSelectionFragment fragment = this.languageFragment;
		String beforeLanguage = fragment.currentLanguage;
		// position must be a valid index into countryGroups, or get throws.
		CountryGroup selectedCG = fragment.countryGroups.get(position);
		Intrinsics.checkExpressionValueIsNotNull(selectedCG, "countryGroupsToDisplay.get(position)");
		// areEqual is null-safe. E.g. with current "en": tapping the "de" row opens the popup and
		// logs "de"; tapping the "en" row returns with no effect.
		if (!Intrinsics.areEqual(beforeLanguage, selectedCG.getLocale())) {
			selectedCG = fragment.countryGroups.get(position);
			Intrinsics.checkExpressionValueIsNotNull(selectedCG, "countryGroupsToDisplay.get(position)");
			String newLanguage = selectedCG.getLocale();
			Intrinsics.checkExpressionValueIsNotNull(newLanguage, "countryGroupsToDisplay.get(position).locale");
			SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(PopupType.LanguageChangeConfirmationPopup, "App Restart Required", "We will need to restart the app to change the language");
			builder.primaryButtonText = "Restart";
			builder.secondaryButtonText = "Cancel";
			builder.gifRes = -1;
			builder.cancelable = false;
			builder.primaryClickListener = new RestartLanguageClickListener(fragment, newLanguage);
			builder.dismissOnPrimaryClick = true;
			builder.secondaryClickListener = new CancelLanguageClickListener(fragment, newLanguage);
			// Both events below are posted as soon as the popup is requested, before the user
			// picks Restart or Cancel.
			builder.showAsync();
			HashMap map = new HashMap<>();
			map.put("viewName", "language_selection");
			map.put("buttonName", "language_updated");
			map.put("click_details_one", newLanguage);
			Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
			trackPopupOpened(newLanguage);
		}

	}

	/**
	 * Logs the popup as shown, with the proposed language as extraInfo and the current language as
	 * extra_info_2.
	 */
	private void trackPopupOpened(String newLanguage) {
		String currentLanguage = this.languageFragment.currentLanguage;
		HashMap popupMap = Utils.newHashMapFour("popupType", "language_selection", "popupName", "language_change_confirmation_popup");
		Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", popupMap, Utils.putTwoEntriesAndBuild(popupMap, "extraInfo", newLanguage, "extra_info_2", currentLanguage));
	}

	public LanguageSelectionHandler(LanguageSelectionFragment fragment) {
		super(1);
		this.languageFragment = fragment;
	}
}
