/*
 * Full-screen language picker: it captures the app's current language once at construction, builds
 * one CountryGroup per language LocaleManager offers, and shows them in a RecyclerView whose
 * LanguageAdapter reports taps to LanguageSelectionHandler. The adapter and the handler share
 * countryGroups, so adapter positions index this list directly. The back button and the dialog's
 * back key both go through dismissFromClick, which logs before dismissing; opening the screen and
 * popup button clicks are also logged as NOTIFICATION_GENERIC_CLICK events on EventBus.
 */
package app.language.select;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.model.LanguageInfo;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CountryGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.ViewIds;
import app.adjust.request.EventRequest;
import app.settings.list.LanguageAdapter;
import localization.LocaleManager;
import app.ui.room.FullScreenDialogFragment;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageSelectionFragment extends FullScreenDialogFragment {
	public HashMap viewCache;
	public final ArrayList<CountryGroup> countryGroups;
	/**
	 * Read once in the constructor and never refreshed; it decides which row is selected and is
	 * the baseline LanguageSelectionHandler compares taps against.
	 */
	public final String currentLanguage;

	public LanguageSelectionFragment() {
		this.countryGroups = new ArrayList<>();
		this.currentLanguage = LocaleManager.instance.getCurrentLanguage();
	}

	/**
	 * Static entry point shared by BackButtonClickListener and BackKeyListener.
	 */
	public static final void dismissFromClick(LanguageSelectionFragment fragment) {
		fragment.trackBackClickAndDismiss();
	}

	public final void trackBackClickAndDismiss() {
		Map map = Utils.newHashMapFour("viewName", "language_selection", "buttonName", "back_button");
		// The language the user is leaving from is attached as the first click detail.
		map.put("click_details_one", this.currentLanguage);
		org.greenrobot.eventbus.EventBus.getDefault().post(new EventRequest("NOTIFICATION_GENERIC_CLICK", map));
		// Dismissal follows the post, so the event is sent before the fragment goes away.
		this.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		return inflater.inflate(R.layout.fragment_language, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		((LocalizedTextView)this.findCachedView(ViewIds.tvNameDrawer)).setLvIdentifier("SettingsScreen_ProfileLanguage_Label");
		TextView titleView = (LocalizedTextView)this.findCachedView(ViewIds.tvNameDrawer);
		Intrinsics.checkExpressionValueIsNotNull(titleView, "tvNameDrawer");
		AppParamModel appParamModel = AppParamModel.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
		titleView.setText(appParamModel.getAppLanguageHeaderText());
		// Cleared first because onViewCreated runs again each time the view is recreated; without
		// it the list would gain duplicate entries.
		this.countryGroups.clear();
		Iterator<LanguageInfo> languages = LocaleManager.instance.getLanguages().iterator();

		while(languages.hasNext()) {
			LanguageInfo languageInfo = languages.next();
			CountryGroup countryGroup = new CountryGroup();
			countryGroup.setDisplayName(languageInfo.getEnglishName());
			countryGroup.setNativeDisplayName(languageInfo.getLanguageName());
			countryGroup.setLocale(languageInfo.getLanguageCode());
			// A language is marked selected only when its code equals currentLanguage exactly; a
			// null code is never selected. E.g. with current "en", the entry "en" is selected and
			// "en-GB" is not.
			boolean selected;
			String languageCode = languageInfo.getLanguageCode();
			if (languageCode != null) {
				selected = languageCode.equals(this.currentLanguage);
			} else {
				selected = false;
			}

			countryGroup.setSelected(selected);
			this.countryGroups.add(countryGroup);
		}

		final ArrayList<CountryGroup> countryGroupsToDisplay = this.countryGroups;
		RecyclerView languageList = (RecyclerView)this.findCachedView(ViewIds.rvLanguageList);
		Intrinsics.checkExpressionValueIsNotNull(languageList, "rvLanguageList");
		languageList.setLayoutManager(new LinearLayoutManager(this.getContext()));
		languageList = (RecyclerView)this.findCachedView(ViewIds.rvLanguageList);
		Intrinsics.checkExpressionValueIsNotNull(languageList, "rvLanguageList");
		// The adapter receives this same list instance, which LanguageSelectionHandler later reads
		// by tapped position.
		languageList.setAdapter(new LanguageAdapter(countryGroupsToDisplay, new LanguageSelectionHandler(this)));
		Dialog dialogFragment = this.getDialog();
		// getDialog() is null when the fragment is not shown as a dialog; then only the on-screen
		// back button can dismiss it.
		if (dialogFragment != null) {
			dialogFragment.setOnKeyListener(new BackKeyListener(this));
		}

		((ImageView)this.findCachedView(ViewIds.backButton)).setOnClickListener(new BackButtonClickListener(this));
		// Logs the opening of this screen as a click from the settings view, with the current
		// language as second detail.
		HashMap map = new HashMap();
		map.put("viewName", "settings_view");
		map.put("buttonName", "language_selection");
		map.put("click_details_one", "settings_view");
		map.put("click_details_two", this.currentLanguage);
		Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
	}

	/**
	 * Logs a click on the confirmation popup; the two details are added through
	 * Utils.putTwoEntriesAndBuild, whose result goes to postHashAction as its third argument.
	 */
	public final void trackConfirmationClick(String buttonName, String detailsOne, String detailsTwo) {
		HashMap map = Utils.newHashMapFour("viewName", "language_change_confirmation_popup", "buttonName", buttonName);
		Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", map, Utils.putTwoEntriesAndBuild(map, "click_details_one", detailsOne, "click_details_two", detailsTwo));
	}

	/**
	 * Same lookup as in FaqFragment: cached by id, searched under getView() on a miss, and null
	 * without caching before the view exists.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cachedView = (View)this.viewCache.get(id);
		if (cachedView == null) {
			View rootView = this.getView();
			if (rootView == null) {
				return null;
			}

			View findViewById = rootView.findViewById(id);
			this.viewCache.put(id, findViewById);
			cachedView = findViewById;
		}

		return cachedView;
	}

	@Override
	public void releaseViews() {
		HashMap cache = this.viewCache;
		if (cache != null) {
			cache.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.releaseViews();
	}
}
