/*
 * Shows a star-rating popup on the skippable alert layout. Each star change calls onRatingChanged,
 * which stores the rating on the RatingBuilder and compares it with RatingPopupManager's feedback
 * threshold. Above the threshold the popup offers Rate Now and the secondary button; at or below
 * it, it shows Submit, Skip and a comment box, and posts a shown event. bind replaces the
 * builder's primary, cancel and secondary listeners with ones that log clicks and update
 * RatingPopupManager, then replays any preset rating.
 */
package app.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.ratingpopup.ui.RatingAllStarsView;
import com.draviria.joyride.views.dialog.AnimatedDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.support.AppUtils;
import app.util.Utils;
import app.domain.PopupType;
import app.concurrent.ThreadManager;
import app.rating.RatingPopupManager;
import app.rating.PopupTrigger;

public class RatingDialog extends SkippableAlertDialog implements RatingAllStarsView.IRatingChanged {
    public static class RatingBuilder extends SkippableAlertDialog.Builder {
        /**
         * -1 means no preset rating; bind replays only values of 0 or more.
         */
        public int rating = -1;
        /**
         * Passed to RatingPopupManager.recordQueuedTrigger when the secondary button is tapped.
         */
        public PopupTrigger ratingStyle = PopupTrigger.Default;

        public RatingBuilder(PopupType popupInfo, String name, String type) {
            super(popupInfo, name, type);
        }

        @Override
        public void showAsync() {
            // requestShow runs on the caller's thread; the dialog itself is created later on the
            // main thread.
            requestShow();
            ThreadManager.getInstance().mainExecutor.handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity currentActivity = AppUtils.getCurrentActivity();
                    // If no activity is current when the posted task runs, nothing is shown.
                    if (currentActivity != null) {
                        // Calls the inherited showWithAnimation with a new RatingDialog bound to
                        // this builder, so the rating layout is used instead of the plain
                        // skippable one.
                        RatingBuilder.super.showWithAnimation(currentActivity,
                                true,
                                new RatingDialog(currentActivity, RatingBuilder.this),
                                false);
                    }
                }
            });
        }
    }

    public EditText commentField;
    public LocalizedTextView commentHeader;
    public RatingAllStarsView starsView;

    public RatingDialog(@NonNull Context context, AnimatedDialog.Builder builder) {
        super(context, builder);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        commentField = root.findViewById(R.id.et_comment);
        commentHeader = root.findViewById(R.id.tv_comment_header);
        starsView = root.findViewById(R.id.ll_stars);
        // Registers this dialog so each star change reaches onRatingChanged.
        starsView.setCallback(this);
    }

    @Override
    public void applyIdentifiers() {
        super.applyIdentifiers();
        commentHeader.setLvIdentifier(String.format("%s%s", getIdentifierPrefix(), "_placeholder_label"));
    }

    @Override
    public void onRatingChanged(int rating) {
        ((RatingBuilder) builder).rating = rating;

        // The primary button stays hidden until the first rating arrives; from then on it is
        // visible in both modes.
        primaryButton.setVisibility(View.VISIBLE);
        // Both flags use the same threshold, so they are opposites as long as it returns the same
        // value both times; with a threshold of 3, a rating of 3 opens the comment box and 4
        // prompts a store rating.
        boolean canShowCommentBox = rating <= RatingPopupManager.getFeedbackRatingThreshold();
        boolean shouldPromptRateInPlay = rating > RatingPopupManager.getFeedbackRatingThreshold();

        // Shown here and hidden again by the rate-now branch, so only the feedback branch keeps
        // the Skip button.
        tertiaryButton.setVisibility(View.VISIBLE);

        if (shouldPromptRateInPlay) {
            subtitleLabel.setVisibility(View.VISIBLE);
            primaryButton.setLvIdentifier(String.format("%s%s", getIdentifierPrefix(), "_primary_rate_now_button"));
            primaryButton.setText("Rate Now");
            tertiaryButton.setVisibility(View.GONE);
            secondaryButton.setVisibility(View.VISIBLE);
        } else {
            subtitleLabel.setVisibility(View.GONE);
            primaryButton.setLvIdentifier(String.format("%s%s", getIdentifierPrefix(), "_primary_submit_button"));
            primaryButton.setText("Submit");
            tertiaryButton.setText("Skip");
            secondaryButton.setVisibility(View.GONE);
        }

        if (canShowCommentBox) {
            commentField.setVisibility(View.VISIBLE);
            commentHeader.setVisibility(View.VISIBLE);

            // The extras are copied into a new map, so the keys added below do not change
            // builder.extras.
            HashMap<String, String> extras = new HashMap<>();
            if (builder.extras != null) {
                extras.putAll(builder.extras);
            }

            // Put after putAll, so these keys override any with the same name in the builder's
            // extras.
            extras.put("popupType", "rating_popup");
            extras.put("popupName", "nps_feedback_popup");
            extras.put("extraInfo", titleLabel.getText().toString());

            // Posted on every change to a rating at or below the threshold, so moving between low
            // ratings posts the event more than once.
            Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN",
                    extras, EventBus.getDefault());
        } else {
            commentField.setVisibility(View.GONE);
            commentHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void applySpanAttrs() {
        super.applySpanAttrs();
        // The comment header gets the same span replacements as the views the parent class
        // handles.
        if (builder.spanAttrs != null) {
            for (Map.Entry<String, BaseSpanAttr> entry : builder.spanAttrs.entrySet()) {
                commentHeader.addReplacement(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void bind(AnimatedDialog.Builder allBuilder) {
        super.bind(allBuilder);

        // The cast needs allBuilder to be a RatingBuilder.
        RatingBuilder builder = (RatingBuilder) allBuilder;

        // Replaces any primary listener set earlier on the builder.
        builder.primaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating comes from the stars view, not builder.rating; a null stars view
                // counts as 0.
                int rating = RatingDialog.this.starsView == null ? 0 : RatingDialog.this.starsView.getNpsRating();

                if (rating > RatingPopupManager.getFeedbackRatingThreshold()) {
                    Context context = RatingDialog.this.getContext();
                    final String appPackageName = context.getPackageName();
                    // Opens the store app through a market URI; if no activity can handle it, the
                    // catch opens the web store page over http instead.
                    Uri uri = Uri.parse("market://details?id="+appPackageName);
                    Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store activity out of the history stack after the user
                    // leaves it; MULTIPLE_TASK with NEW_DOCUMENT opens it in a separate task.
                    goMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    try {
                        context.startActivity(goMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }

                    // Logs the button text and the rating as a decimal string, with an empty
                    // second detail.
                    logClick("nps_rating_popup", primaryButton.getText().toString(), Utils.newBuilderString("").append(starsView.getNpsRating()).toString(), "");
                } else {
                    int npsRating = RatingDialog.this.starsView.getNpsRating();
                    String comment = commentField.getText().toString();
                    // The typed comment goes out as the second click detail, and the manager is
                    // reset after feedback.
                    logClick("nps_feedback_popup", primaryButton.getText().toString(), Utils.concatIntOnly("", npsRating), comment);
                    RatingPopupManager.getInstance().reset();
                }

                // Runs on both paths, so any primary tap counts as a response.
                RatingPopupManager.getInstance().markUserResponded();
            }
        };
        // The dialog is dismissed after the primary listener runs.
        builder.dismissOnPrimaryClick = true;

        // The parent's bind wires the secondary button to cancelClickListener, so this runs on the
        // secondary button; it logs and records the trigger style as queued.
        builder.cancelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rating = RatingDialog.this.starsView.getNpsRating();
                logClick(rating <= RatingPopupManager.getFeedbackRatingThreshold() ? "nps_feedback_popup" : "nps_rating_popup"
                        , secondaryButton.getText().toString(), Utils.newBuilderString("").append(starsView.getNpsRating()).toString(), "");
                RatingPopupManager.getInstance().recordQueuedTrigger(((RatingBuilder) RatingDialog.this.builder).ratingStyle);
            }
        };
        // Makes the secondary button dismiss after the cancel listener runs.
        builder.dismissOnSecondary = true;

        // Logged under the tertiary (Skip) button's text; it only logs and records nothing in the
        // manager.
        builder.secondaryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int rating = RatingDialog.this.starsView.getNpsRating();
                logClick(rating <= RatingPopupManager.getFeedbackRatingThreshold() ? "nps_feedback_popup" : "nps_rating_popup"
                        , tertiaryButton.getText().toString(), Utils.newBuilderString("").append(starsView.getNpsRating()).toString(), "");
            }
        };

        // Runs after the listeners are set; it rebuilds the button layout for a preset rating and
        // moves the stars to match.
        if (builder.rating >= 0) {
            onRatingChanged(builder.rating);
            starsView.setRating(builder.rating);
        }
    }

    /**
     * Builds a map with viewName and buttonName, adds the two click details through
     * putTwoEntriesAndBuild, and posts it as NOTIFICATION_GENERIC_CLICK.
     */
    public final void logClick(String viewName, String buttonName, String clickDetailsOne, String clickDetailsTwo) {
        HashMap<String, String> data = Utils.newHashMapFour("viewName", viewName, "buttonName", buttonName);
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK",
                data, Utils.putTwoEntriesAndBuild(data, "clickDetailsOne", clickDetailsOne, "clickDetailsTwo", clickDetailsTwo));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_rating_popup;
    }
}
