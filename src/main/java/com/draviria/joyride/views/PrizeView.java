/*
 * Shows a game show's prizes: the primary reward as text, with an image for some reward types, and
 * up to two secondary reward images. bindInfo hides every reward view first and shows one again
 * only when its reward exists, so rebinding leaves no stale prizes. It hands each image to
 * showReward. showReward draws a local key icon for Key rewards and otherwise loads the
 * collectable's picture through Glide, with the key icon as a placeholder.
 */
package com.draviria.joyride.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.model.reward.CollectableRewardComponent;
import com.draviria.joyride.game.gameshow.common.model.reward.GameShowRewardComponent;
import com.draviria.joyride.models.Collectable;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.currency.CurrencyManager;
import app.gameshow.host.ChannelDefs.RewardType;
import app.support.AppUtils;
import com.bumptech.glide.request.RequestOptions;

public class PrizeView extends ConstraintLayout {

    public TextView priceText;
    public ImageView mainRewardImage;
    public ImageView secondaryRewardImage1;
    public ImageView secondaryRewardImage2;

    public PrizeView(Context context) {
        super(context);
        init(null);
    }

    public PrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PrizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.show_prize_view, this);

        priceText = view.findViewById(R.id.tv_price);
        mainRewardImage = view.findViewById(R.id.iv_main_reward);
        secondaryRewardImage1 = view.findViewById(R.id.iv_secondary_reward_1);
        secondaryRewardImage2 = view.findViewById(R.id.iv_secondary_reward_2);
    }

    public void bindInfo(GameShowInfo gameShowInfo) {
        mainRewardImage.setVisibility(GONE);
        priceText.setVisibility(GONE);

        if (gameShowInfo.getGameShowReward().hasPrimaryRewards()) {

            gameShowInfo.getCurrencySymbol();
            GameShowRewardComponent primaryReward = gameShowInfo.getGameShowReward().getPrimaryReward();
            // Strings longer than four characters are compacted from the amount's whole part.
            // E.g. "25000" is compacted, while "9999" is shown as is.
            String primaryRewardString = primaryReward.getAmount().toEngineeringString();

            // The length counts every character of the engineering string, including the decimal
            // point. So "12.5" stays as it is, while "12.50" is compacted from its whole part, 12.
            if (primaryRewardString.length() > 4) {
                primaryRewardString = AppUtils.formatWithSuffix(primaryReward.getAmount().longValue());
            }

            // The first reward type is shown as a currency amount; the second and third also get an image.
            int ordinal = primaryReward.getRewardType().ordinal();
            // For ordinal 0 the converted currency string replaces the text, discarding any
            // compaction above. Ordinals other than 0, 1 and 2 show the text without an image.
            if (ordinal != 0) {
                if (ordinal == 1 || ordinal == 2) {
                    mainRewardImage.setVisibility(VISIBLE);
                    showReward(mainRewardImage, primaryReward);
                }
            } else {
                primaryRewardString = CurrencyManager.getInstance().formatConverted(primaryReward.getAmount(), gameShowInfo.getCurrencyCode());
            }
            priceText.setText(primaryRewardString);
            priceText.setVisibility(VISIBLE);
        }

        secondaryRewardImage1.setVisibility(GONE);
        secondaryRewardImage2.setVisibility(GONE);

        if (gameShowInfo.getGameShowReward().hasSecondaryRewards()) {
            List<GameShowRewardComponent> rewardsList = gameShowInfo.getGameShowReward().getSecondaryRewards();
            // Sort by amount (largest first), then by type, then by collectable id.
            Collections.sort(rewardsList, new Comparator<GameShowRewardComponent>() {
                @Override
                public int compare(GameShowRewardComponent o1, GameShowRewardComponent o2) {
                    // BigDecimal.equals also compares scale, so 5 and 5.0 go to the final branch.
                    // There compareTo returns 0 for them, and the stable sort keeps them in their
                    // original order.
                    if (o1.getAmount().equals(o2.getAmount())) {
                        if (o1.getRewardType() == o2.getRewardType()) {
                            return Integer.compare(((CollectableRewardComponent)o1).getCollectable().getId(),
                                    ((CollectableRewardComponent)o2).getCollectable().getId());
                        } else {
                            return o1.getRewardType().compareTo(o2.getRewardType());
                        }
                    } else {
                        return o2.getAmount().compareTo(o1.getAmount());
                    }
                }
            });

            // After sorting, these are the two largest amounts; any further secondary rewards are
            // not shown.
            if (rewardsList.size() > 0) {
                showReward(secondaryRewardImage1, rewardsList.get(0));
            }
            if (rewardsList.size() > 1) {
                showReward(secondaryRewardImage2, rewardsList.get(1));
            }
        }
    }

    /**
     * Makes the target visible before loading. Any reward that is not a Key is cast to
     * CollectableRewardComponent, and its LP-type image is loaded through the request manager tied
     * to this view.
     */
    public final void showReward(ImageView imageView, GameShowRewardComponent reward) {
        imageView.setVisibility(VISIBLE);

        if (reward.getRewardType() == RewardType.Key) {
            imageView.setImageResource(R.mipmap.ic_yellow_key);
        } else {
            CollectableRewardComponent collectableRewardComponent = (CollectableRewardComponent) reward;
            Collectable collectable = collectableRewardComponent.getCollectable();

            JoyrideUtils.getGlideRequestManagerFromView(PrizeView.this)
                    .load(collectable.getImage(Collectable.CollectableImageType.LP))
                    .applyAnyOptions(RequestOptions.placeholderOf(R.mipmap.ic_yellow_key))
                    .into(imageView);
        }
    }
}
