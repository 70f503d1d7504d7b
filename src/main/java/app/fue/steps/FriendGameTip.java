/*
 * Shows the tip for a game against a friend beneath the first card. Title, subtitle and an
 * optional hint come from dialogModel, the friend's name fills the subtitle, and Glide loads a
 * circle-cropped picture. Every field is public and may be null: each read of a model falls back
 * to null, while missing views or a null viewGroup throw. renderInto records a friend request view
 * and onClose a Cancel click, and both events pass the same dialog model, source, friend id and
 * tracking tag.
 */
package app.fue.steps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.spanAttr.NoSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.GenericDialogModel;
import com.draviria.joyride.models.user.ExtendedUserModel;

import java.util.HashMap;
import java.util.Map;

import app.ChallengesFragment;
import app.common.image.ImageUtils;
import app.fue.FueAnalytics;
import app.fue.FueManager;
import app.fue.FueStepHandler;
import app.support.AppUtils;
import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.internal.Intrinsics;

public final class FriendGameTip extends FueStepHandler {

    /**
     * Supplies the title, subtitle and hint texts and goes to both analytics calls; when it is
     * null those texts are null.
     */
    public GenericDialogModel dialogModel;

    public String source;

    /**
     * Its name fills <username>, and its id is sent as a boxed Long, or null when this field is
     * null.
     */
    public ExtendedUserModel friendUser;

    public String trackingTag;

    @Override // app.fue.FueStepHandler
    public void activate() {
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        FueManager fueManager = FueManager.getInstance();
        // Each Intrinsics check throws at once with the quoted expression when the value is null,
        // instead of failing at a later use.
        Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
        FueAnalytics analytics = fueManager.getAnalytics();
        GenericDialogModel genericDialogModel = this.dialogModel;
        String str = this.source;
        ExtendedUserModel extendedUserModel = this.friendUser;
        analytics.trackPvpResultClick("Cancel", genericDialogModel, str, extendedUserModel != null ? Long.valueOf(extendedUserModel.getUserId()) : null, this.trackingTag);
    }

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        // Without the anchor card nothing is added and no view event is tracked.
        View view = getView("fue_first_card");
        if (view != null) {
            // A null viewGroup is passed on here as a null context; the explicit null check comes
            // only later, before Glide is used.
            View inflatedLayout = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.fue_practice_public_game_friend_layout, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflatedLayout, "inflatedLayout");
            LocalizedTextView localizedTextView = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_title);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "inflatedLayout.tv_welcome_title");
            GenericDialogModel genericDialogModel = this.dialogModel;
            localizedTextView.setText(genericDialogModel != null ? genericDialogModel.getTitle() : null);
            LocalizedTextView localizedTextView2 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_sub_title);
            Map<String, BaseSpanAttr> hashMap = new HashMap<>();
            ExtendedUserModel extendedUserModel = this.friendUser;
            // This token uses angle brackets, not braces as the other tips do, so the subtitle
            // from dialogModel must contain exactly <username>.
            hashMap.put("<username>", new NoSpanAttr(extendedUserModel != null ? extendedUserModel.getUserName() : null));
            localizedTextView2.setReplacements(hashMap);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView2, "subtitleLocalizedTextView");
            GenericDialogModel genericDialogModel2 = this.dialogModel;
            localizedTextView2.setText(genericDialogModel2 != null ? genericDialogModel2.getSubtitle() : null);
            GenericDialogModel genericDialogModel3 = this.dialogModel;
            // The hint view is shown only when dialogModel and its hint are both non-null;
            // otherwise it is set to GONE so it takes no space.
            if ((genericDialogModel3 != null ? genericDialogModel3.getHint() : null) != null) {
                LocalizedTextView localizedTextView3 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_hint);
                Intrinsics.checkExpressionValueIsNotNull(localizedTextView3, "inflatedLayout.tv_welcome_hint");
                localizedTextView3.setVisibility(View.VISIBLE);
                LocalizedTextView localizedTextView4 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_hint);
                Intrinsics.checkExpressionValueIsNotNull(localizedTextView4, "inflatedLayout.tv_welcome_hint");
                GenericDialogModel genericDialogModel4 = this.dialogModel;
                localizedTextView4.setText(genericDialogModel4 != null ? genericDialogModel4.getHint() : null);
            } else {
                LocalizedTextView localizedTextView5 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_hint);
                Intrinsics.checkExpressionValueIsNotNull(localizedTextView5, "inflatedLayout.tv_welcome_hint");
                localizedTextView5.setVisibility(View.GONE);
            }
            // The picture is a raw resource picked by AppUtils.getRandomRawId, and ic_dp_gn_circle
            // shows until it loads.
            int randomRawId = AppUtils.getRandomRawId(-1L);
            // A null viewGroup throws NullPointerException here, before any view is added.
            if (viewGroup == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ImageUtils.getGlideRequestManagerFromContext(viewGroup.getContext()).load(Integer.valueOf(randomRawId)).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_dp_gn_circle).into((ImageView) inflatedLayout.findViewById(ChallengesFragment.iv_welcome));
            viewGroup.addView(inflatedLayout);
            // The tip is placed dpToPx(48) below the card and shifted left by the card's width
            // plus dpToPx(88). For a card at x=500 with width 200 and dpToPx(88)=176, translationX
            // is 500-200-176=124.
            inflatedLayout.setTranslationY(view.getY() + view.getHeight() + AppUtils.dpToPx(48.0f, viewGroup.getResources()));
            inflatedLayout.setTranslationX(view.getX() - view.getWidth() - AppUtils.dpToPx(88.0f, viewGroup.getResources()));
            FueManager fueManager = FueManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
            FueAnalytics analytics = fueManager.getAnalytics();
            GenericDialogModel genericDialogModel5 = this.dialogModel;
            String str = this.source;
            ExtendedUserModel extendedUserModel2 = this.friendUser;
            // The friend id goes through the same null-to-null boxing as in onClose, so both
            // events carry matching values.
            analytics.trackFriendRequestView(genericDialogModel5, str, extendedUserModel2 != null ? Long.valueOf(extendedUserModel2.getUserId()) : null, this.trackingTag);
        }
    }
}
