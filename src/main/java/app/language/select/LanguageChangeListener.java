/*
 * Receives the outcome of a language change request for one row of a LanguageFragment. Both
 * callbacks clear the fragment's loading flag and post their view work through the main executor's
 * handler. Failure hides the loader and shows a one-button alert. Success saves the group id,
 * moves the selection to the row, redraws the list and sends a generic click event.
 */
package app.language.select;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.diff.DiffService;
import com.draviria.joyride.models.CountryGroup;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.ViewIds;
import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.language.LanguageGroupResolver;
import app.popup.SkippableAlertDialog;

import kotlin.jvm.internal.Intrinsics;

/**
* Response listener for a language change request.
*/
public final class LanguageChangeListener implements IResponseListener<Object> {

	public final LanguageFragment fragment;
	/**
	 * Index into fragment.countryGroups of the clicked row. It is read only when success runs, so
	 * the list must keep its order while the request is pending.
	 */
	public final int position;

	public LanguageChangeListener(LanguageFragment languageFragment, int position) {
		this.fragment = languageFragment;
		this.position = position;
	}
	
	@Override
	public void failure(Throwable error, String extraInfo) {
		// A null error or extraInfo is rejected by the Kotlin parameter check, which throws before
		// any dialog code runs.
		if(error == null) {
			Intrinsics.checkParameterIsNotNull(null, "error");
			throw null;
		}

		if(extraInfo == null) {
			Intrinsics.checkParameterIsNotNull(null, "extraInfo");
			throw null;
		}

		// This is cleared on the callback's own thread before the post, so a new click is accepted
		// even while the alert is still being built.
		this.fragment.loading = false;
		MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
		mainExecutor.handler.post(new Runnable() {
			@Override
			public final void run() {
				LanguageFragment.hideLoader(LanguageChangeListener.this.fragment);
				SkippableAlertDialog.Builder dialog = new SkippableAlertDialog.Builder(PopupType.TournamentShow, "Uh Oh...", "Looks like your language change didn’t go through. Try again.");
				dialog.primaryButtonText = "Okay";
				dialog.secondaryButtonText = null;
				dialog.gifRes = -1;
				dialog.cancelable = true;
				dialog.primaryClickListener = NoOpClickListener.INSTANCE;
				dialog.dismissOnPrimaryClick = true;
				dialog.showAsync();
			}
		});
	}

	@Override
	public void success(Object response) {
		this.fragment.loading = false;
		LanguageGroupResolver languageManager = AppManager.getInstance().getContextHelper();
		Object groupId = this.fragment.countryGroups.get(this.position);
		Intrinsics.checkExpressionValueIsNotNull(groupId, "countryGroupsToDisplay[position]");
		languageManager.saveLanguageGroup(((CountryGroup) groupId).getGroupId());
		DiffService instance = DiffService.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(instance, "DiffService.getInstance()");
		// The game shows diff is requested again only when DiffService reports DiffSucceeded; in
		// any other state it is left alone.
		if(instance.getStatus() == DiffService.DiffServiceStatus.DiffSucceeded) {
			DiffService.getInstance().getGameShowsDiff();
		}

		LanguageFragment languageFragment = this.fragment;
		String groupId2 = languageFragment.countryGroups.get(this.position).getGroupId();
		languageFragment.selectedGroupId = groupId2;
		// The new row is marked first and selectedPosition is updated last, so the clear still
		// reads the old index. Example: old 0, new 3 sets row 3 true, row 0 false, then
		// selectedPosition becomes 3.
		languageFragment.countryGroups.get(position).setSelected(true);
		languageFragment.countryGroups.get(languageFragment.selectedPosition).setSelected(false);
		languageFragment.selectedPosition = position;

		MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
		mainExecutor.handler.post(new Runnable() {
			@Override
			public final void run() {
				LanguageFragment.hideLoader(LanguageChangeListener.this.fragment);
				RecyclerView rvLanguageList = (RecyclerView) LanguageChangeListener.this.fragment.findCachedView(ViewIds.rvLanguageList);
				Intrinsics.checkExpressionValueIsNotNull(rvLanguageList, "rvLanguageList");
				// notifyDataSetChanged redraws every row, so both changed selection flags show. A
				// list with no adapter is skipped.
				RecyclerView.Adapter adapter = rvLanguageList.getAdapter();
				if(adapter != null) {
					adapter.notifyDataSetChanged();
				}

			}
		});
		LanguageFragment languageFragment1 = this.fragment;
		String displayName = languageFragment1.countryGroups.get(position).getDisplayName();
		Intrinsics.checkExpressionValueIsNotNull(displayName, "countryGroupsToDisplay[position].displayName");
		// Reports the chosen group's display name as the button name of a language_selection
		// generic click.
		languageFragment1.sendGenericClick("language_selection", displayName);
	}
}
