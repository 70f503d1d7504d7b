/*
 * Click callback given to LanguageAdapter as a one-argument Kotlin function that receives an index
 * into countryGroups. A click on a row whose group id differs from selectedGroupId, ignoring case,
 * starts a request only when none is pending. Starting a request sets the fragment's loading flag,
 * shows the loader and passes a LanguageChangeListener for that index to
 * UserManager.registerPushToken.
 */
package app.language.select;

import android.view.View;
import android.widget.ProgressBar;

import com.draviria.joyride.models.CountryGroup;

import app.ViewIds;
import app.quest.UserManager;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
* Handles a click on a language list item.
*/
public final class LanguageItemClickHandler extends Lambda implements Function1 {

	public final LanguageFragment fragment;

	@Override
	public Object invoke(Object clicked) {
		// The position arrives boxed as a Number because Function1 takes an untyped argument.
		int position = ((Number) clicked).intValue();
		String itemGroupId = this.fragment.selectedGroupId;
		Object groupRef = this.fragment.countryGroups.get(position);
		Intrinsics.checkExpressionValueIsNotNull(groupRef, "countryGroupsToDisplay[position]");
		if(!kotlin.text.StringsKt.equals(itemGroupId, ((CountryGroup) groupRef).getGroupId(), true)) {

			if(!this.fragment.loading) {
				this.fragment.loading = true;
				View loaderOverlay = this.fragment.findCachedView(ViewIds.loader_overlay_bg);
				Intrinsics.checkExpressionValueIsNotNull(loaderOverlay, "loader_overlay_bg");
				loaderOverlay.setVisibility(View.VISIBLE);
				ProgressBar loaderSpinner = (ProgressBar) this.fragment.findCachedView(ViewIds.loader_spinner);
				Intrinsics.checkExpressionValueIsNotNull(loaderSpinner, "loader_spinner");
				loaderSpinner.setVisibility(View.VISIBLE);
				// The loader is shown before the request starts. The listener hides it and moves
				// the selection to index position.
				UserManager.getInstance().registerPushToken(this.fragment.getContext(), new LanguageChangeListener(this.fragment, position));
			}
		}

		// A click on the selected group, or during a pending request, does nothing; Unit is
		// returned either way.
		return Unit.INSTANCE;
	}

	public LanguageItemClickHandler(LanguageFragment fragment) {
		// Arity 1 for the Kotlin Lambda base, matching Function1.
		super(1);
		this.fragment = fragment;
	}
}
