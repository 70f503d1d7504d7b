/*
 * Shows another user's profile as a dialog that lists their linked social profiles as buttons.
 * show sets the profile description as the subtitle and builds one colored SocialProfileAction
 * button per profile. It then adds the header view and a 240 dp width, and shows the dialog if the
 * activity is still reachable. Unlike the other presenters, it adds no shared action items, no
 * content view and no dismiss listener, and it does not set outside-touch cancelling.
 */
package app.profilepopup;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;
import com.draviria.joyride.models.UserSocialProfile;
import com.draviria.joyride.profilepopup.ProfilePopupDataModel;
import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.popup.actions.PopupDialogFragment;
import app.domain.PopupType;
import app.support.AppUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class SocialProfilePopup extends ProfilePopupPresenter {
    public SocialProfilePopup(@NotNull AppCompatActivity appCompatActivity) {
        super(appCompatActivity);

        // A null activity throws from the Kotlin parameter check.
        if(appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
        }
    }

    @Override
    public void show(@NotNull ProfilePopupDataModel profilePopupDataModel, @NotNull Map<String, Object> map) {
        if(profilePopupDataModel != null) {
            if(map != null) {
                // Stored first because the reads below go through getProfilePopupDataModel.
                this.profileDataModel = profilePopupDataModel;
                JRDialogDataModel dialModel = new JRDialogDataModel();
                dialModel.setCancelButtonVisible(true);
                dialModel.setOutsideCancelButtonVisible(false);
                this.jrPopupDialog = PopupDialogFragment.Companion.newInstance(dialModel);
                ProfilePopupUserDataModel userData =
                        this.getProfilePopupDataModel().getUserData();
                // With no user data or no description, the subtitle is left unset.
                if(userData != null) {
                    String description = userData.getDescription();
                    if(description != null) {
                        dialModel.setSubtitle(description);
                    }
                }

                // Starts empty, so without social profiles the dialog has no action buttons.
                ArrayList<JRPopupActionItem> actionList = new ArrayList<>();
                ProfilePopupUserDataModel social = this.getProfilePopupDataModel().getUserData();
                List<UserSocialProfile> socialProfiles;
                if(social != null) {
                    socialProfiles = social.getSocialProfiles();
                } else {
                    socialProfiles = null;
                }

                // Null user data or a null profile list skips the loop, the same result as an
                // empty list.
                if(socialProfiles != null) {
                    Iterator<UserSocialProfile> iterator = socialProfiles.iterator();

                    // one colored action button per linked social profile
                    while(iterator.hasNext()) {
                        UserSocialProfile social1 = iterator.next();
                        JRPopupActionItem jrPopupActionItem = new JRPopupActionItem();
                        jrPopupActionItem.setActionButtonText(social1.getActionButtonText());
                        // The platform type is matched ignoring case, so "Instagram" or
                        // "INSTAGRAM" gets instagram_red; any other type, or a null one, falls
                        // back to violetPopup.
                        jrPopupActionItem.setActionButtonColor(StringsKt.equals(social1
                                .getPlatformProfileType(), "facebook", true) ?
                                R.color.fb_blue : (StringsKt.equals(social1.getPlatformProfileType
                                (), "instagram", true) ? R.color.instagram_red :
                                (StringsKt.equals(social1.getPlatformProfileType(), "twitter", true)
                                        ? R.color.twitter_blue : R.color.violetPopup)));
                        // Each action keeps its own profile, so pressing a button opens that
                        // profile's URL.
                        jrPopupActionItem.setJrAction(new SocialProfileAction(social1,
                                this, socialProfiles, actionList));
                        // Buttons follow the order of the profile list.
                        actionList.add(jrPopupActionItem);
                    }
                }

                dialModel.setActionList(actionList);
                View headerView = this.createTopView();
                if(headerView != null) {
                    this.getJrPopupDialog().topView = headerView;
                }

                AppCompatActivity currentActivity = this.activityRef.get();
                // 240 dp converted to pixels; the resources are null when the activity is gone.
                this.getJrPopupDialog().containerWidth = AppUtils.dpToPx(
                        240.0F, currentActivity != null ? currentActivity.getResources() : null);
                AppCompatActivity featProf = this.activityRef.get();
                // Nothing is shown once the activity is gone.
                if(featProf != null) {
                    PopupDialogFragment dialogFragment = this.getJrPopupDialog();
                    FragmentManager supportFragmentManager =
                            featProf.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager,
                            "it.supportFragmentManager");
                    PopupDialogFragment.showDialog$default(dialogFragment, supportFragmentManager,
                            PopupType.OtherUserProfilePopup, map, null, 8);
                }
            } else {
                // A null analytics map throws here and nothing is built.
                Intrinsics.checkParameterIsNotNull(null, "biInfo");
            }
        } else {
            Intrinsics.checkParameterIsNotNull(null, "profilePopupDataModel");
        }
    }
}
