/*
 * Shows a list of tier requirement items in a RecyclerView, using one of two row designs, chosen
 * for every row by createShowMode. Create-show rows show a label, an optional ": achieved/target"
 * suffix, a status icon and a fade level. Program rows add a subtitle, a conditions counter that
 * is hidden in broadcaster view, a star for the Rating requirement, and tap handling through
 * RequirementClickListener. Both designs gate the same rows: an unfulfilled Tnc item, or an
 * unfulfilled PartnerApplication item while the HOST_PARTNER_APPLICATION_FILLED preference is
 * false, is shown at full opacity only when shouldEnableOption is set.
 */
package app.broadcaster.tier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.model.TierRequirementItem;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.List;

import app.ViewIds;
import app.broadcaster.tiers.model.TierRequirement;
import app.support.PreferenceStore;
import app.util.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class TierRequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used as it is; the row count follows its size at each getItemCount
     * call.
     */
    public final List<TierRequirementItem> tierRequirements;
    public final boolean createShowMode;
    /**
     * When true, program rows hide the achieved/target counter even if a target exists.
     */
    public final boolean isBroadcasterView;
    public final int programViewType = 1;
    /**
     * Not assigned in this class, so it keeps Java's default of 0, apart from programViewType's 1;
     * both create and bind compare against it.
     */
    public int createShowViewType;

    public TierRequirementAdapter(List<TierRequirementItem> tierRequirementList, boolean showMode, boolean broadcastView) {
        super();
        // A null list throws here, so getItemCount can read its size without a check.
        if (tierRequirementList == null) {
            Intrinsics.checkParameterIsNotNull(null, "tierRequirementList");
            throw null;
        }
        tierRequirements = tierRequirementList;
        createShowMode = showMode;
        isBroadcasterView = broadcastView;
    }

    @Override
    public int getItemCount() {
        return tierRequirements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so all rows in one adapter share one design.
        return this.createShowMode ? this.createShowViewType : this.programViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else {
            boolean isCreateShow = getItemViewType(position) == this.createShowViewType;
            if (isCreateShow) {
                CreateShowViewHolder createShowHolder = (CreateShowViewHolder) holder;
                // A null element throws instead of binding a blank row.
                final TierRequirementItem tierRequirementItem = tierRequirements.get(position);
                if (tierRequirementItem == null) {
                    Intrinsics.checkParameterIsNotNull(null, "tierRequirementItem");
                    throw null;
                } else {
                    // The suffix is built only when a target exists; achieved 3 with target 5
                    // gives ": 3/5", and a null target leaves an empty string, which also clears
                    // text left on a recycled view.
                    StringBuilder sb = new StringBuilder();
                    if (tierRequirementItem.getTargetValue() != null) {
                        sb.append(": ");
                        sb.append(tierRequirementItem.getAchievedValue());
                        sb.append("/");
                        sb.append(tierRequirementItem.getTargetValue());
                    }

                    LocalizedTextView tvRequirement = createShowHolder.itemView.findViewById(ViewIds.tv_requirement_create_show);
                    Intrinsics.checkExpressionValueIsNotNull(tvRequirement, "itemView.tv_requirement_create_show");
                    tvRequirement.setText(tierRequirementItem.getRequirementLabel());

                    LocalizedTextView tvRequirementValue = createShowHolder.itemView.findViewById(ViewIds.tv_requirement_create_show_value);
                    Intrinsics.checkExpressionValueIsNotNull(tvRequirementValue, "itemView.tv_requirement_create_show_value");
                    tvRequirementValue.setText(sb.toString());

                    ImageView imageView;

                    // The extra-field check comes first, so an extra field shows the bulb icon
                    // even when its target is fulfilled; otherwise the icon is a green or gray
                    // check according to isTargetFulfilled.
                    if (tierRequirementItem.isExtraField()) {
                        imageView = createShowHolder.itemView.findViewById(ViewIds.img_requirement_create_show);
                        Utils.setImageFromResource(createShowHolder.itemView, "itemView", R.drawable.ic_grey_bulb, imageView);

                    } else {
                        if (tierRequirementItem.isTargetFulfilled()) {
                            imageView = createShowHolder.itemView.findViewById(ViewIds.img_requirement_create_show);
                            Utils.setImageFromResource(createShowHolder.itemView, "itemView", R.drawable.ic_white_check_green_background, imageView);

                        } else {
                            imageView = createShowHolder.itemView.findViewById(ViewIds.img_requirement_create_show);
                            Utils.setImageFromResource(createShowHolder.itemView, "itemView", R.drawable.ic_gray_check_gray_background, imageView);
                        }
                    }

                    LocalizedTextView textView;

                    // Example: an unfulfilled Tnc item with shouldEnableOption false is faded to
                    // 0.3, while an unfulfilled PartnerApplication item is not gated once the
                    // preference is true, so it shows at full opacity.
                    boolean isMiled = tierRequirementItem.isTargetFulfilled();

                    // Unfulfilled terms or a partner application not yet filled depend on shouldEnableOption
                    if (!isMiled && ((tierRequirementItem.getRequirementValue() != null && tierRequirementItem.getRequirementValue() == TierRequirement.Tnc.getValue())
                            || (tierRequirementItem.getRequirementValue() != null && tierRequirementItem.getRequirementValue() == TierRequirement.PartnerApplication.getValue()
                            && !PreferenceStore.getBoolean("HOST_PARTNER_APPLICATION_FILLED", false)))) {

                        // getRequirementValue returns an Integer; each null check comes before the
                        // == comparison, which unboxes it and would throw NullPointerException on
                        // null.
                        if (tierRequirementItem.getShouldEnableOption()) {
                            textView = createShowHolder.itemView.findViewById(ViewIds.tv_requirement_create_show);
                            Utils.setTextColorFromResource(createShowHolder.itemView, "itemView", R.color.blackTitle, textView);

                            // Alpha is set on each branch because recycled holders may still carry
                            // the 0.3 fade from a previous item.
                            createShowHolder.itemView.setAlpha(1.0F);
                        } else {
                            createShowHolder.itemView.setAlpha(0.3F);
                        }
                    } else {
                        textView = createShowHolder.itemView.findViewById(ViewIds.tv_requirement_create_show);
                        Utils.setTextColorFromResource(createShowHolder.itemView, "itemView", R.color.blackTitle, textView);

                        createShowHolder.itemView.setAlpha(1.0F);
                    }

                }
            } else {
                // Program rows carry more detail; every visibility below is set both ways, because
                // the holder may be showing an earlier item.
                ProgramViewHolder programHolder = (ProgramViewHolder) holder;
                final TierRequirementItem tierRequirementItemProgram = tierRequirements.get(position);
                if (tierRequirementItemProgram == null) {
                    Intrinsics.checkParameterIsNotNull(null, "tierRequirementItem");
                    throw null;
                } else {
                    LocalizedTextView requirementTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement);
                    Intrinsics.checkExpressionValueIsNotNull(requirementTextView, "itemView.tv_requirement");
                    requirementTextView.setText(tierRequirementItemProgram.getRequirementLabel());

                    // A present sublabel shows the subtitle view; a null one hides it, so no old
                    // subtitle text stays visible.
                    if (tierRequirementItemProgram.getRequirementSublabel() != null) {
                        TextView requirementSubtitleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(requirementSubtitleTextView, "itemView.tv_requirement_subtitle");
                        requirementSubtitleTextView.setVisibility(View.VISIBLE);

                        TextView requiremntSubtitledTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(requiremntSubtitledTextView, "itemView.tv_requirement_subtitle");
                        requiremntSubtitledTextView.setText(tierRequirementItemProgram.getRequirementSublabel());
                    } else {
                        TextView requirementSubtitleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_subtitle);
                        Intrinsics.checkExpressionValueIsNotNull(requirementSubtitleTextView, "itemView.tv_requirement_subtitle");
                        requirementSubtitleTextView.setVisibility(View.GONE);
                    }

                    // Example: outside broadcaster view, an item with achieved 2 and target 10
                    // shows "2/10"; a null target, or broadcaster view, hides the whole counter
                    // container.
                    boolean conditionsLinearLayoutShouldBeVisible = !isBroadcasterView && tierRequirementItemProgram.getTargetValue() != null;

                    if (conditionsLinearLayoutShouldBeVisible) {
                        LinearLayout conditionsLinearLayout = programHolder.itemView.findViewById(ViewIds.container_requirement);
                        Intrinsics.checkExpressionValueIsNotNull(conditionsLinearLayout, "itemView.container_requirement");
                        conditionsLinearLayout.setVisibility(View.VISIBLE);

                        TextView conditionsTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_conditions);
                        Intrinsics.checkExpressionValueIsNotNull(conditionsTextView, "itemView.tv_requirement_conditions");
                        conditionsTextView.setText(tierRequirementItemProgram.getAchievedValue() + "/" + tierRequirementItemProgram.getTargetValue());
                    } else {
                        LinearLayout conditionsLinearLayout = programHolder.itemView.findViewById(ViewIds.container_requirement);
                        Intrinsics.checkExpressionValueIsNotNull(conditionsLinearLayout, "itemView.container_requirement");
                        conditionsLinearLayout.setVisibility(View.GONE);
                    }

                    int uid = TierRequirement.Rating.getValue();
                    // The star shows only for the Rating requirement; the null check keeps the
                    // Integer comparison from unboxing null.
                    boolean starShouldBeVisible = tierRequirementItemProgram.getRequirementValue() != null && tierRequirementItemProgram.getRequirementValue() == uid;

                    if (starShouldBeVisible) {
                        ImageView starImageView = (ImageView) programHolder.itemView.findViewById(ViewIds.img_star);
                        Intrinsics.checkExpressionValueIsNotNull(starImageView, "itemView.img_star");
                        starImageView.setVisibility(View.VISIBLE);
                    } else {
                        ImageView starImageView = (ImageView) programHolder.itemView.findViewById(ViewIds.img_star);
                        Intrinsics.checkExpressionValueIsNotNull(starImageView, "itemView.img_star");
                        starImageView.setVisibility(View.GONE);
                    }

                    ImageView imageView;

                    // The icon follows the same order as in create-show rows: bulb for extra
                    // fields first, then a green or gray check.
                    if (tierRequirementItemProgram.isExtraField()) {
                        imageView = programHolder.itemView.findViewById(ViewIds.img_requirement);
                        Utils.setImageFromResource(programHolder.itemView, "itemView", R.drawable.ic_grey_bulb, imageView);
                    } else {
                        if (tierRequirementItemProgram.isTargetFulfilled()) {
                            imageView = programHolder.itemView.findViewById(ViewIds.img_requirement);
                            Utils.setImageFromResource(programHolder.itemView, "itemView", R.drawable.ic_white_check_green_background, imageView);
                        } else {
                            imageView = programHolder.itemView.findViewById(ViewIds.img_requirement);
                            Utils.setImageFromResource(programHolder.itemView, "itemView", R.drawable.ic_gray_check_gray_background, imageView);
                        }
                    }

                    // setOnClickListener also makes the view clickable, so clickability is reset
                    // to false at once, and only the enabled gated case below turns it back on.
                    programHolder.itemView.setOnClickListener(new RequirementClickListener(tierRequirementItemProgram));
                    programHolder.itemView.setClickable(false);

                    View clickableView;
                    // Only unfulfilled terms or a partner application not yet filled depend on shouldEnableOption
                    boolean shouldDo = tierRequirementItemProgram.isTargetFulfilled() || !((tierRequirementItemProgram.getRequirementValue() != null
                            && tierRequirementItemProgram.getRequirementValue() == TierRequirement.Tnc.getValue()) ||
                            (tierRequirementItemProgram.getRequirementValue() != null && tierRequirementItemProgram.getRequirementValue() == TierRequirement.PartnerApplication.getValue() && !PreferenceStore.getBoolean("HOST_PARTNER_APPLICATION_FILLED", false)));

                    // shouldDo is true for fulfilled items and for items outside the gate.
                    // Example: an unfulfilled Rating item is shown at full opacity but stays
                    // unclickable. An unfulfilled Tnc item with shouldEnableOption becomes
                    // clickable, and its tap posts the requirement event.
                    if (shouldDo) {
                        LocalizedTextView titleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement);
                        Utils.setTextColorFromResource(programHolder.itemView, "itemView", R.color.blackTitle, titleTextView);

                        LocalizedTextView subtitleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_subtitle);
                        Utils.setTextColorFromResource(programHolder.itemView, "itemView", R.color.blackTitle, subtitleTextView);

                        programHolder.itemView.setAlpha(1.0F);
                    } else {
                        // Only in this branch can a row become clickable; a gated row that is
                        // disabled is faded to 0.3 and ignores taps.
                        if (tierRequirementItemProgram.getShouldEnableOption()) {
                            LocalizedTextView titleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement);
                            Utils.setTextColorFromResource(programHolder.itemView, "itemView", R.color.blackTitle, titleTextView);

                            LocalizedTextView subtitleTextView = programHolder.itemView.findViewById(ViewIds.tv_requirement_subtitle);
                            Utils.setTextColorFromResource(programHolder.itemView, "itemView", R.color.blackTitle, subtitleTextView);

                            clickableView = programHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull(clickableView, "itemView");
                            clickableView.setClickable(true);
                            programHolder.itemView.setAlpha(1.0F);
                        } else {
                            programHolder.itemView.setClickable(false);

                            programHolder.itemView.setAlpha(0.3F);
                        }
                    }

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int type) {
        if (parentView == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            // The create-show type inflates the compact requirement layout; any other type gets
            // the program layout.
            byte createShowDesign = type == this.createShowViewType ? (byte) 1 : (byte) 0;
            View view;
            if (createShowDesign != 0) {
                view = Utils.inflateLayout(parentView, R.layout.item_broadcaster_requirement_create_show, parentView, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                return new CreateShowViewHolder(view);
            } else {
                view = Utils.inflateLayout(parentView, R.layout.item_broadcast_requirement_broadcaster_program, parentView, false);
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                return new ProgramViewHolder(view);
            }
        }
    }

    /**
     * Only rejects a null itemView; subviews are looked up on each bind.
     */
    public final class CreateShowViewHolder extends RecyclerView.ViewHolder {
        public CreateShowViewHolder(View itemView) {
            super(itemView);
            if (!(itemView == null)) {
                return;
            }

            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
    }

    public final class ProgramViewHolder extends RecyclerView.ViewHolder {
        public ProgramViewHolder(View itemView) {
            super(itemView);
            if (!(itemView == null)) {
                return;
            }

            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }
    }
}
