/*
 * Builds and shows release-banner popups from JSON held in app parameters. showMelbeRa makes at
 * most one showBannerPopup call per run: a user-specific banner first, otherwise the general one.
 * Each banner is gated on a version list, the session count and a once-only preference flag.
 * showBannerPopup parses the JSON into view attributes and fills a dialog model and fragment with
 * an optional image header, cancel button, one action button and a list of text points. It then
 * shows the dialog through the activity's fragment manager.
 */
package app.melbera;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.models.ReleasePointItem;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.melbera.MelbeRaContentView;
import com.draviria.joyride.melbera.MelbeRaTopView;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.analytics2.BiEventManager;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.support.PreferenceStore;
import app.util.Utils;

import com.google.gson.internal.Primitives;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MelbeRaPresenter {


	// Bit 4 of flags marks the callback as left out, so no callback is used.
	public static void showBannerPopup(MelbeRaPresenter presenter,
										String melbeRaAttrStr,
										PopupType popupType, Consumer callback, int flags) {
		// Stays null when flag 4 is set, so neither the action nor the cancel listener gets a
		// consumer.
		Consumer callback2 = null;

		// Setting mask 4 drops the callback. showMelbeRa always passes 4 with a null
		// callback, so those popups never report back.
		if ((flags & 4) == 0) {
			callback2 = callback;
		}

		if (melbeRaAttrStr == null) {
			Intrinsics.checkParameterIsNotNull(null, "melbeRaAttrStr");
			throw null;
		}
		if (popupType == null) {
			Intrinsics.checkParameterIsNotNull(null, "popupType");
			throw null;
		}
		// May be null once the activity is collected; the dialog is then built without custom
		// views and never shown.
		AppCompatActivity activity = presenter.activityRef.get();

		GsonParser parser = GsonParser.getSharedInstance();
		Intrinsics.checkExpressionValueIsNotNull(parser, "GsonParser.getInstance()");
		// Malformed JSON throws out of fromJson uncaught; wrap leaves this non-primitive class as
		// it is, so the next step is a plain cast.
		Object parsed = parser.gson.fromJson(melbeRaAttrStr, (Type) MelbeRaViewAttributes.class);
		MelbeRaViewAttributes viewAttributes = Primitives.wrap(MelbeRaViewAttributes.class).cast(parsed);
		// When Gson yields null, no dialog is created.
		if (viewAttributes == null) {
			return;
		}


		JRDialogDataModel popupData = new JRDialogDataModel();
		PopupDialogFragment popupDialog = PopupDialogFragment.Companion.newInstance(popupData);
		// Becomes non-null only after the image header is installed; staying null selects the
		// plain-title fallback.
		Unit topViewSet = null;

		// Example: an image string with the activity gone leaves topViewSet null, so the title and
		// separator are used instead of the image header.
		if (viewAttributes != null && viewAttributes.getImageString() != null) {
			if (activity != null) {
				MelbeRaTopView topView = new MelbeRaTopView(activity, null, 0, 6);
				topView.setData(viewAttributes);
				popupDialog.topView = topView;
				topViewSet = Unit.INSTANCE;
			}

			if (topViewSet == null) {
				popupData.setTitle(viewAttributes.getTitle());
				popupData.setTitleSeparatorVisible(true);
			}
		} else {
			popupData.setTitle(viewAttributes.getTitle());
			popupData.setTitleSeparatorVisible(true);
		}

		// A secondary label turns on the cancel button and names it.
		if (viewAttributes != null) {
			String secondaryText = viewAttributes.getSecondaryButtonText();
			if (secondaryText != null) {
				popupData.setCancelButtonVisible(true);
				popupDialog.cancelButtonText = secondaryText;
			}
		}

		// Only a primary label creates the action list, which holds one item whose action gets the
		// same label as its tracked name.
		if (viewAttributes != null) {
			String ctaText = viewAttributes.getButtonText();
			if (ctaText != null) {
				ArrayList actionList = new ArrayList();
				JRPopupActionItem item = new JRPopupActionItem();
				item.setActionButtonText(ctaText);
				item.setJrAction(new MelbeRaAction(ctaText, presenter, viewAttributes, activity, callback2, popupDialog, popupData));
				actionList.add(item);
				popupData.setActionList(actionList);
			}
		}

		// Set for every popup, even one without a cancel button, so cancelling reports false to
		// callback2 when it is present.
		popupDialog.cancelListener = new DismissCallback(callback2);
		boolean isContentMissing = false;
		Collection contentAttributes = null;
		if (viewAttributes != null) {
			contentAttributes = viewAttributes.getTextAttributes();
		}

		if (contentAttributes != null && !contentAttributes.isEmpty()) {
			isContentMissing = false;
		} else {
			isContentMissing = true;
		}

		if (!isContentMissing) {
			AppCompatActivity context = activity;
			if (context != null) {
				MelbeRaContentView contentView = new MelbeRaContentView(context, null, 0, 6, null);
				// Read again rather than reused from contentAttributes; a null result here throws
				// NullPointerException.
				List<ReleasePointItem> releasePoints = viewAttributes.getTextAttributes();
				if (releasePoints == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				// A missing gap becomes 0.
				Integer gap = viewAttributes.getSpaceGap();
				contentView.setupAdapter(releasePoints, gap != null ? gap.intValue() : 0);
				popupDialog.contentView = contentView;
			}
		}

		// The map carries the title as extraInfo only when a title exists; otherwise showDialog
		// gets an empty map.
		HashMap hashMap = new HashMap();
		if (viewAttributes.getTitle() != null) {
			hashMap.put("extraInfo", viewAttributes.getTitle());
		}
		String popupName = popupType.getName();
		Intrinsics.checkExpressionValueIsNotNull(popupName, "popupType.getName()");
		popupDialog.popupName = popupName;


		// Showing needs a live activity for its fragment manager; with none, the built dialog is
		// dropped.
		if (activity != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "context.supportFragmentManager");
			popupDialog.showDialog(fragmentManager, popupType, (Map) hashMap);
		}
	}

	/**
	 * The general banner runs only when the specific one was not shown in this call, for example
	 * because the user is not listed or its flag is already set.
	 */
	public final void showMelbeRa() {
		PopupType popupType = PopupType.SpecificMelbeRa;
		boolean shown = false;
		AppParamModel appParamModel = AppParamModel.getInstance();
		Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
		List bannerIdsArray = appParamModel.getSpecificMelbeRaIdsArray();
		UserModel userModel = UserManager.getInstance().getUserModel();
		Intrinsics.checkExpressionValueIsNotNull(userModel, "UserService.getInstance().retrieveUser()");
		// Only users whose id string appears in the configured id list are eligible for the
		// specific banner.
		if (bannerIdsArray.contains(userModel.getUserIdAsString())) {
			appParamModel = AppParamModel.getInstance();
			Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
			String cmsVersion = appParamModel.getSpecificMelbeRaVersion();
			Intrinsics.checkExpressionValueIsNotNull(cmsVersion, "cmsVersion");
			// Splits on the literal "||" with no limit; for example "4.1.6||4.1.7" gives ["4.1.6",
			// "4.1.7"].
			List versionsList = StringsKt.split(cmsVersion, new String[]{"||"}, false, 0);
			appParamModel = AppParamModel.getInstance();
			Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
			String trigger = appParamModel.getSpecificMelbeRaTrigger();
			// "4.1.6" must be one of the listed entries, not necessarily the first.
			if (!versionsList.isEmpty() && versionsList.contains("4.1.6")) {
				// The key joins the prefix, the first listed entry, an underscore and the trigger,
				// so a new first entry or trigger starts a fresh once-only flag.
				String preferenceKey = Utils.newBuilderString("SPECIFIC_RELEASE_BANNER_FOR_").append((String) versionsList.get(0)).append('_').append(trigger).toString();
				appParamModel = AppParamModel.getInstance();
				Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
				String bannerAttributes = appParamModel.getSpecificMelbeRaJson();
				boolean isAlreadyLaunched = PreferenceStore.getBoolean(preferenceKey, false);
				BiEventManager biManager = BiEventManager.getDefaultInstance();
				Intrinsics.checkExpressionValueIsNotNull(biManager, "BiEventManager.getInstance()");
				// At least two sessions since install are required, and the flag is written before
				// showing, so each key is tried once even if parsing fails or no activity remains.
				if (biManager.getSessionsSinceInstall() >= 2) {
					if (!isAlreadyLaunched) {
						PreferenceStore.putBoolean(preferenceKey, true);
						Intrinsics.checkExpressionValueIsNotNull(bannerAttributes, "melbeRaAttrStr");
						showBannerPopup(this, bannerAttributes, popupType, (Consumer) null, 4);
						shown = true;
					}
				}
			}
		}
		// Same gating for the general banner, with its own parameters and key prefix and no
		// user-id check.
		if (!shown) {
			PopupType releasePopupType = PopupType.MelbeRa;
			appParamModel = AppParamModel.getInstance();
			Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
			String cmsVersion = appParamModel.getMelbeRaVersion();
			Intrinsics.checkExpressionValueIsNotNull(cmsVersion, "cmsVersion");
			List versionsList = StringsKt.split(cmsVersion, new String[]{"||"}, false, 0);
			appParamModel = AppParamModel.getInstance();
			Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
			String trigger = appParamModel.getMelbeRaTrigger();
			if (!versionsList.isEmpty() && versionsList.contains("4.1.6")) {
				String preferenceKey = Utils.newBuilderString("RELEASE_BANNER_FOR_").append((String) versionsList.get(0)).append('_').append(trigger).toString();
				boolean isAlreadyLaunched = PreferenceStore.getBoolean(preferenceKey, false);
				appParamModel = AppParamModel.getInstance();
				Intrinsics.checkExpressionValueIsNotNull(appParamModel, "AppParamModel.getInstance()");
				String bannerAttributes = appParamModel.getMelbeRaJson();
				BiEventManager biManager = BiEventManager.getDefaultInstance();
				Intrinsics.checkExpressionValueIsNotNull(biManager, "BiEventManager.getInstance()");
				if (biManager.getSessionsSinceInstall() >= 2) {
					if (!isAlreadyLaunched) {
						PreferenceStore.putBoolean(preferenceKey, true);
						Intrinsics.checkExpressionValueIsNotNull(bannerAttributes, "melbeRaAttrStr");
						showBannerPopup(this, bannerAttributes, releasePopupType, (Consumer) null, 4);
					}
				}
			}
		}
	}

	/**
	 * Sends a one-entry map, from buttonName to the given name, through the dialog's own click
	 * tracking.
	 */
	public final void trackButtonClick(PopupDialogFragment popupDialog, String buttonName) {
		HashMap properties = new HashMap();
		properties.put("buttonName", buttonName);
		popupDialog.trackClick((Map) properties);
	}

	public MelbeRaPresenter(AppCompatActivity activity) {
		super();
		// The activity is required, and it is kept only through a weak reference so the presenter
		// does not hold it alive.
		if (activity == null) {
			Intrinsics.checkParameterIsNotNull(null, "activity");
			throw null;
		}
		this.activityRef = new WeakReference(activity);
	}



	/**
	 * showBannerPopup reads this on every call; get() returns null once the activity is collected.
	 */
	public WeakReference<AppCompatActivity> activityRef;
}
