/*
 * Full-screen dialog that lists country groups from the language resolver and lets the user pick
 * one. onViewCreated copies and filters the resolver's groups into countryGroups and puts the All
 * group first. It sorts the rest, finds the saved group's index and hands the list to a
 * LanguageAdapter with a LanguageItemClickHandler. The list, selectedGroupId, selectedPosition and
 * loading are shared with that handler and with LanguageChangeListener, which change them during a
 * request. Views are looked up through findCachedView, whose cache is emptied when the view is
 * destroyed.
 */
package app.language.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.CountryGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.ViewIds;
import app.language.LanguageGroupResolver;
import app.settings.list.LanguageAdapter;
import app.ui.room.FullScreenDialogFragment;

import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class LanguageFragment extends FullScreenDialogFragment {

	/**
	 * Maps view ids to views. findCachedView creates it on first use, and releaseViews empties it.
	 */
	public HashMap viewCache;
	/**
	 * Holds the displayed rows in display order. It is handed to LanguageAdapter and indexed by
	 * position in the click handler and listener, so its indices must match the adapter's rows.
	 */
	public final ArrayList<CountryGroup> countryGroups = new ArrayList<>();
	public String selectedGroupId;
	/**
	 * Index in countryGroups of the row marked selected. It is 0 when no row matches
	 * selectedGroupId.
	 */
	public int selectedPosition;
	/**
	 * True while a language change request is pending. LanguageItemClickHandler ignores clicks
	 * while it is set, and LanguageChangeListener clears it.
	 */
	public boolean loading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(inflater == null) {
			Intrinsics.checkParameterIsNotNull(null, "inflater");
			throw null;
		}
		// The container supplies only layout params here; the fragment attaches the returned view
		// itself.
		return inflater.inflate(R.layout.fragment_language, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if(view == null) {
			Intrinsics.checkParameterIsNotNull(null, "view");
			throw null;
		}

		super.onViewCreated(view, savedInstanceState);
		// The title first gets a localization key, and then its text is replaced with the geo
		// language header text from AppParamModel.
		LocalizedTextView tvViewAll = (LocalizedTextView) findCachedView(ViewIds.tvNameDrawer);
		tvViewAll.setLvIdentifier("SettingsScreen_ProfileRegion_Label");
		TextView tvViewAll2 = (LocalizedTextView) findCachedView(ViewIds.tvNameDrawer);
		Intrinsics.checkExpressionValueIsNotNull(tvViewAll2, "tvNameDrawer");
		tvViewAll2.setText(AppParamModel.getInstance().getGeoLanguageHeaderText());
		((ImageView) findCachedView(ViewIds.backButton)).setOnClickListener(new DismissReferralClickListener(this));
		LanguageGroupResolver resolver = AppManager.getInstance().getContextHelper();
		Intrinsics.checkExpressionValueIsNotNull(resolver, "AppManager.getInstance().languageManager");
		List<CountryGroup> countryGroups1 = resolver.countryGroups;

		// When the resolver has no groups the method returns early: countryGroups stays as it was
		// and no adapter is set.
		if(countryGroups1 == null) {
			return;
		}

		selectedGroupId = AppManager.getInstance().getContextHelper().getLanguageGroup();
		countryGroups.clear();
		for(CountryGroup countryGroup : countryGroups1) {
			// Matching here is case-sensitive and runs before filtering, so a group that is
			// dropped afterwards can still have its selected flag set.
			if(kotlin.text.StringsKt.equals(selectedGroupId, countryGroup.getGroupId(), false)) {
				countryGroup.setSelected(true);
			}

			// An All group always goes to index 0 whatever its fields hold. Any other group needs
			// a non-empty country code list and display name to be shown.
			if(countryGroup.getGroupId().equals("All")) {
				countryGroups.add(0, countryGroup);
			} else if(!TextUtils.isEmpty(countryGroup.getCountryCodeList()) && !TextUtils.isEmpty(countryGroup.getDisplayName())) {
				countryGroups.add(countryGroup);
			}

		}
		ArrayList<CountryGroup> countryGroups2 = this.countryGroups;
		// The first row is left out of the sort so All stays on top. Example: five rows sort
		// indices 1 to 4, and an empty list gives subList(0, 0), so nothing is sorted.
		List<CountryGroup> sublist = countryGroups2.subList(Math.min(1, countryGroups2.size()), countryGroups2.size());
		Collections.sort(sublist, CountryNameComparator.INSTANCE);
		int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(this.countryGroups);
		// position of the currently selected group, 0 if none matches
		int position = 0;
		// getLastIndex is -1 for an empty list, which skips the search. Example: for rows All, A,
		// B with B saved, position is 2.
		if(lastIndex >= 0) {
			int i = 0;
			while(true) {
				if(kotlin.text.StringsKt.equals(selectedGroupId, this.countryGroups.get(i).getGroupId(), false)) {
					position = i;
					break;
				} else if(i == lastIndex) {
					break;
				} else {
					i++;
				}
			}
		}
		selectedPosition = position;
		ArrayList<CountryGroup> countryGroups3 = this.countryGroups;
		RecyclerView rvLanguageList = (RecyclerView) findCachedView(ViewIds.rvLanguageList);
		Intrinsics.checkExpressionValueIsNotNull(rvLanguageList, "rvLanguageList");
		rvLanguageList.setLayoutManager(new LinearLayoutManager(getContext()));
		RecyclerView rvLanguageList2 = (RecyclerView) findCachedView(ViewIds.rvLanguageList);
		Intrinsics.checkExpressionValueIsNotNull(rvLanguageList2, "rvLanguageList");
		// The adapter holds this same list object, so changes made to it through the fragment show
		// once the adapter is notified.
		rvLanguageList2.setAdapter(new LanguageAdapter(countryGroups3, new LanguageItemClickHandler(this)));
	}

	/**
	 * Posts a NOTIFICATION_GENERIC_CLICK action on the default EventBus, carrying viewName and
	 * buttonName under keys of the same names.
	 */
	public final void sendGenericClick(String viewName, String buttonName) {
		Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", Utils.newHashMapFour("viewName", viewName, "buttonName", buttonName), org.greenrobot.eventbus.EventBus.getDefault());
	}

	/**
	 * Returns null when the fragment has no view. A null findViewById result is stored too, and
	 * because a stored null reads as a miss, the next call searches again.
	 */
	public View findCachedView(int viewId) {
		if(this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(viewId);
		if(view == null) {
			View rootView = getView();
			if(rootView == null) {
				return null;
			}
			view = rootView.findViewById(viewId);
			this.viewCache.put(viewId, view);
		}
		return view;
	}

	/**
	 * Only empties the cache. onDestroyView calls it so views from a destroyed hierarchy are not
	 * handed out after the view is created again.
	 */
	@Override
	public void releaseViews() {
		HashMap hashMap = this.viewCache;
		if(hashMap != null) {
			hashMap.clear();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseViews();
	}

	/**
	 * Called from the runnables posted by LanguageChangeListener. It hides the overlay first and
	 * then the spinner.
	 */
	public static final void hideLoader(LanguageFragment languageFragment) {
		View loaderOverlay = languageFragment.findCachedView(ViewIds.loader_overlay_bg);
		if(loaderOverlay == null) {
			// The view is already gone, so there is no loader to hide.
			return;
		}
		Intrinsics.checkExpressionValueIsNotNull(loaderOverlay, "loader_overlay_bg");
		loaderOverlay.setVisibility(View.GONE);
		ProgressBar loaderSpinner = (ProgressBar) languageFragment.findCachedView(ViewIds.loader_spinner);
		Intrinsics.checkExpressionValueIsNotNull(loaderSpinner, "loader_spinner");
		loaderSpinner.setVisibility(View.GONE);
	}
}
