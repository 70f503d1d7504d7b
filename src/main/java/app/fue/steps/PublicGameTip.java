/*
 * Shows the instructions for a public game beside the first card. Title, subtitle and hint come
 * from instructionModel, Glide loads a circle-cropped picture, and a heading from PlaygroundConfig
 * sits above the card. instructionModel may be null; each text is then null and analytics receive
 * a null model or game id. renderInto records an instruction view, and onClose records a Cancel
 * click with the model's game id.
 */
package app.fue.steps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.draviria.joyride.R;
import com.draviria.joyride.fue.model.FueGameInstructionModel;
import com.draviria.joyride.localization.view.LocalizedTextView;

import app.ChallengesFragment;
import app.common.image.ImageUtils;
import app.fue.FueAnalytics;
import app.fue.FueManager;
import app.fue.FueStepHandler;
import app.playground.config.PlaygroundConfig;
import app.support.AppUtils;
import com.bumptech.glide.request.RequestOptions;
import kotlin.jvm.internal.Intrinsics;

public final class PublicGameTip extends FueStepHandler {

    /**
     * Source of all three texts and of the game id in the Cancel event; when it is null those
     * texts are null.
     */
    public FueGameInstructionModel instructionModel;

    @Override // app.fue.FueStepHandler
    public void activate() {
    }

    @Override // app.fue.FueStepHandler
    public void onClose() {
        FueManager fueManager = FueManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
        FueAnalytics analytics = fueManager.getAnalytics();
        FueGameInstructionModel fueGameInstructionModel = this.instructionModel;
        analytics.trackPublicGameClick("Cancel", fueGameInstructionModel != null ? fueGameInstructionModel.getGameId() : null);
    }

    @Override // app.fue.FueStepHandler
    public void renderInto(ViewGroup viewGroup) {
        // Without the anchor card nothing is drawn or tracked.
        View view = getView("fue_first_card");
        if (view != null) {
            // A null viewGroup goes through here as a null context; the explicit check comes
            // later.
            View inflatedLayout = LayoutInflater.from(viewGroup != null ? viewGroup.getContext() : null).inflate(R.layout.fue_practice_public_game_layout, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflatedLayout, "inflatedLayout");
            LocalizedTextView localizedTextView = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_title);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView, "inflatedLayout.tv_welcome_title");
            FueGameInstructionModel fueGameInstructionModel = this.instructionModel;
            localizedTextView.setText(fueGameInstructionModel != null ? fueGameInstructionModel.getTitle() : null);
            LocalizedTextView localizedTextView2 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_sub_title);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView2, "inflatedLayout.tv_welcome_sub_title");
            FueGameInstructionModel fueGameInstructionModel2 = this.instructionModel;
            localizedTextView2.setText(fueGameInstructionModel2 != null ? fueGameInstructionModel2.getSubtitle() : null);
            LocalizedTextView localizedTextView3 = (LocalizedTextView) inflatedLayout.findViewById(ChallengesFragment.tv_welcome_hint);
            Intrinsics.checkExpressionValueIsNotNull(localizedTextView3, "inflatedLayout.tv_welcome_hint");
            FueGameInstructionModel fueGameInstructionModel3 = this.instructionModel;
            // Unlike the friend tip, this does not change the hint view's visibility, so a null
            // hint leaves the view as the layout defines it.
            localizedTextView3.setText(fueGameInstructionModel3 != null ? fueGameInstructionModel3.getHint() : null);
            int randomRawId = AppUtils.getRandomRawId(-1L);
            // A null viewGroup throws NullPointerException here, before any view is added.
            if (viewGroup == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            ImageUtils.getGlideRequestManagerFromContext(viewGroup.getContext()).load(Integer.valueOf(randomRawId)).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_dp_gn_circle).into((ImageView) inflatedLayout.findViewById(ChallengesFragment.iv_welcome));
            viewGroup.addView(inflatedLayout);
            // These offsets are raw pixels, not dpToPx values: 10 px below the card and 20 px
            // right of its left edge. A card at (40, 300) with height 400 puts the tip at (60,
            // 710).
            inflatedLayout.setTranslationY(view.getY() + view.getHeight() + 10);
            inflatedLayout.setTranslationX(view.getX() + 20);
            View inflatedLayoutHeader = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_text_view, viewGroup, false);
            TextView inflatedLayoutTxt = (TextView) inflatedLayoutHeader.findViewById(R.id.custom_text);
            Intrinsics.checkExpressionValueIsNotNull(inflatedLayoutTxt, "inflatedLayoutTxt");
            // TextView.setTextSize(float) reads the value in scaled pixels.
            inflatedLayoutTxt.setTextSize(20.0f);
            inflatedLayoutTxt.setText(PlaygroundConfig.INSTANCE.getNGamesHeading());
            inflatedLayoutTxt.setTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.white));
            viewGroup.addView(inflatedLayoutHeader);
            Intrinsics.checkExpressionValueIsNotNull(inflatedLayoutHeader, "inflatedLayoutHeader");
            // The heading sits dpToPx(16) to the left of and dpToPx(58) above the card's top-left
            // corner.
            inflatedLayoutHeader.setTranslationX(view.getX() - AppUtils.dpToPx(16.0f, viewGroup.getResources()));
            inflatedLayoutHeader.setTranslationY(view.getY() - AppUtils.dpToPx(58.0f, viewGroup.getResources()));
            FueManager fueManager = FueManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(fueManager, "FueManager.getInstance()");
            // The model is sent as it is, even when null.
            fueManager.getAnalytics().trackInstructionView(this.instructionModel);
        }
    }
}
