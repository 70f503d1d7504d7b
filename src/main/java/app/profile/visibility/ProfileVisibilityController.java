/*
 * Builds and shows a popup for a profile visibility mode, configured from JSON held in
 * AppParamModel. showProfileTypeDialog picks the JSON and popup name for the given
 * ProfileTypeEnum, parses it with Gson into MelbeRaViewAttributes, and fills a PopupDialogFragment
 * with cancel text, a confirm action, bullet content and a top view. Confirm reports true to the
 * callback, while cancel and back go through VisibilityDialogCallback and report false. Each click
 * is tracked through trackDialogClick, which uses the dialog stored in jrPopupDialog.
 */
package app.profile.visibility;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.melbera.MelbeRaTopView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.models.ReleasePointItem;
import com.draviria.joyride.models.user.ProfileTypeEnum;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.melbera.MelbeRaContentView;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.popup.actions.PopupDialogFragment;
import app.domain.PopupType;
import app.quest.UserManager;
import app.util.Utils;
import com.google.gson.internal.Primitives;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileVisibilityController {
    public PopupDialogFragment jrPopupDialog;
    /**
     * Held weakly so this controller does not keep the activity alive; once it is collected,
     * showProfileTypeDialog still builds the dialog but adds no content views and never shows it.
     */
    public WeakReference<AppCompatActivity> activityRef;

    public ProfileVisibilityController(AppCompatActivity activity) {
        // A null activity ends in an exception before any field is set.
        if (activity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Null source or profileTypeEnum is rejected as in the constructor; the callback may be null
     * and is then skipped on every click.
     */
    public final void showProfileTypeDialog(final String source, ProfileTypeEnum profileTypeEnum, final Consumer<Boolean> callback) {
        if (source == null) {
            Intrinsics.checkParameterIsNotNull(null, "source");
            throw null;
        }
        if (profileTypeEnum == null) {
            Intrinsics.checkParameterIsNotNull(null, "profileTypeEnum");
            throw null;
        }
        final FragmentActivity activity = activityRef.get();
        final String attributesString;
        // Each profile type selects its own JSON string from AppParamModel, checked non-null; a
        // value outside the three cases throws NoWhenBranchMatchedException.
        switch (profileTypeEnum) {
            case PRIVATE_PROFILE:
                AppParamModel appParamsModel = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamsModel, "AppParamModel.getInstance()");
                attributesString = appParamsModel.getPrivateModeJson();
                Intrinsics.checkExpressionValueIsNotNull((Object) attributesString, "AppParamModel.getInstance().privateModeJson");
                break;
            case PUBLIC_PROFILE_SOFT_LIMIT:
                AppParamModel appParamsModel1 = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamsModel1, "AppParamModel.getInstance()");
                attributesString = appParamsModel1.getSoftLimitPublicModeJson();
                Intrinsics.checkExpressionValueIsNotNull((Object) attributesString, "AppParamModel.getInstanc\u2026).softLimitPublicModeJson");
                break;
            case PUBLIC_PROFILE_HARD_LIMIT:
                AppParamModel appParamsModel2 = AppParamModel.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(appParamsModel2, "AppParamModel.getInstance()");
                attributesString = appParamsModel2.getHardLimitPublicModeJson();
                Intrinsics.checkExpressionValueIsNotNull((Object) attributesString, "AppParamModel.getInstanc\u2026).hardLimitPublicModeJson");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        final PopupType dialogType = PopupType.PublicProfileUpdate;
        // Maps private, soft limit and hard limit to follower_mode_toggle_0, _1 and _2, written
        // onto the PublicProfileUpdate object and later copied into popupName.
        switch (profileTypeEnum) {
            case PRIVATE_PROFILE:
                dialogType.setName("follower_mode_toggle_0");
                break;
            case PUBLIC_PROFILE_SOFT_LIMIT:
                dialogType.setName("follower_mode_toggle_1");
                break;
            case PUBLIC_PROFILE_HARD_LIMIT:
                dialogType.setName("follower_mode_toggle_2");
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // If parsing yields null, each attributes check below takes its null branch, giving a
        // dialog with no cancel text, no confirm action, no content and no title.
        Object clazz = GsonParser.getSharedInstance().gson.fromJson(attributesString, (Type) MelbeRaViewAttributes.class);
        // Primitives.wrap returns a non-primitive class unchanged, so this is a plain type-checked
        // cast that lets null through.
        MelbeRaViewAttributes attributes = Primitives.wrap(MelbeRaViewAttributes.class).cast(clazz);
        final JRDialogDataModel dialogData = new JRDialogDataModel();
        // Stored in jrPopupDialog before any button is wired, because the confirm action and
        // trackDialogClick read it from that field.
        jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialogData);
        String secondaryButtonText;
        if (attributes != null) {
            secondaryButtonText = attributes.getSecondaryButtonText();
        } else {
            secondaryButtonText = null;
        }
        // The cancel button is made visible only when the JSON supplies secondary button text.
        if (secondaryButtonText != null) {
            dialogData.setCancelButtonVisible(true);
            jrPopupDialog.cancelButtonText = secondaryButtonText;
        }

        String confirmButtonText;
        if (attributes != null) {
            confirmButtonText = attributes.getButtonText();
        } else {
            confirmButtonText = null;
        }
        // Without button text no action list is set, so the dialog has no confirm action.
        if (confirmButtonText != null) {
            ArrayList actionButtonList = new ArrayList();
            JRPopupActionItem confirmAction = new JRPopupActionItem();
            confirmAction.setActionButtonText(confirmButtonText);
            // On confirm: track a Confirm click with the source, report true, then dismiss.
            confirmAction.setJrAction(new JRAction() {
                @Override
                public final void apply() {
                    trackDialogClick("Confirm", source);
                    if (callback != null) {
                        callback.accept(true);
                    }
                    jrPopupDialog.dismissIfShowing();
                }
            });
            actionButtonList.add(confirmAction);
            dialogData.setActionList(actionButtonList);
        }

        // Index 0 serves cancel and 1 the back button; both track a Cancel click and report false.
        jrPopupDialog.cancelListener = new VisibilityDialogCallback(0, this,source, callback);
        jrPopupDialog.backButtonListener = new VisibilityDialogCallback(1, this, source, callback);
        final Collection shouldAddContent;

        if (attributes != null) {
            shouldAddContent = attributes.getTextAttributes();
        } else {
            shouldAddContent = null;
        }
        // The ternary is 0 only for a non-null, non-empty list, so content and top views are added
        // only then and only while the activity is alive; a non-null list also implies attributes
        // is non-null.
        if ((shouldAddContent != null && !shouldAddContent.isEmpty() ? 0 : 1) == 0 && activity != null) {
            /** add item list **/
            final MelbeRaContentView bulletView = new MelbeRaContentView(activity, null, 0, 6, null);
            // The list is read again here; if this second read gives null, Intrinsics.throwNpe
            // throws.
            List<ReleasePointItem> releasePointItemList = attributes.getTextAttributes();
            if (releasePointItemList != null) {
                MelbeRaViewAttributes attrubrteslocal = attributes;
                Integer spaceGapInt = attrubrteslocal.getSpaceGap();
                // A missing space gap falls back to 0.
                if (spaceGapInt == null) {
                    spaceGapInt = 0;
                }
                int spaceGap = spaceGapInt.intValue();
                bulletView.setupAdapter(releasePointItemList, spaceGap);
                jrPopupDialog.contentView = bulletView;
                final MelbeRaTopView topView = new MelbeRaTopView(activity, null, 0, 6);
                topView.setData(attributes);
                jrPopupDialog.topView = topView;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        // The title, when present, reaches showDialog under the key extraInfo; otherwise an empty
        // map is passed.
        final Map extraMap = new HashMap();
        if (attributes != null && attributes.getTitle() != null) {
            extraMap.put("extraInfo", attributes.getTitle());
        }

        jrPopupDialog.popupName = dialogType.getName();
        if (activity != null) {
            PopupDialogFragment popupDialogFragment = jrPopupDialog;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
            popupDialogFragment.showDialog(supportFragmentManager, dialogType, extraMap);
        }
    }

    /**
     * Needs jrPopupDialog set by showProfileTypeDialog; starts from Utils.newHashMapFour with the
     * button name and click details, adds the user's friend-and-follower count as a string under
     * clickDetailsFour, and hands the map to the dialog's trackClick.
     */
    public final void trackDialogClick(String buttonName, String clickDetails) {
        Map propMap = Utils.newHashMapFour("buttonName", buttonName, "clickDetailsOne", clickDetails);
        UserModel user = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
        propMap.put("clickDetailsFour", String.valueOf(user.getFriendAndFollowerCount()));
        jrPopupDialog.trackClick(propMap);
    }
}
