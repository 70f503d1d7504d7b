/*
 * Shows one player's badge: a name, a round profile picture, a crown or verified mark, an add
 * button and a close label, plus an optional tournament rank line. The constructors read a variant
 * attribute, inflate a small or large layout and keep references to its parts. setUpView fills
 * those parts from a PlayerEntry in one pass, each private step owning a separate part and, except
 * for the name, setting it shown or GONE from the entry's flags. applyToNameText and
 * applyToCloseText let callers work on those two text views directly, and showLeaderboardRank
 * fills the tournament line on its own from cached rankings.
 */
package com.draviria.joyride.game.gameshow.common.custom.userName;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.milenor.model.BTLeaderBoardItem;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.Styleables;
import app.alerts.UserHelper;
import app.battle.analytics.JoyrideUtils;
import app.valnorix.FriendActionManager;
import app.gameshow.result.view.model.PlayerEntry;
import app.onboarding2.GuestRegistrationSource;
import app.support.AppUtils;
import app.tournament.TournamentManager;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
import kotlin.text.StringsKt;

public class UserNameView extends ConstraintLayout {

    /**
     * Overwritten in initViews from the attribute; 1 selects the small layout and any other value
     * the large one.
     */
    public int variant = 1;
    public TextView nameText;
    public TextView closeText;
    public ImageView profileImage;
    public ImageView addButton;
    public View imageBoundary;
    public WinnerCrownImageView winnerCrown;

    public TextView tournamentDetail;
    /**
     * Palette for names whose rank is negative, indexed by level modulo the array length.
     */
    public static final String nameColors[] = new String[]{
            "#00DF00",
            "#00E0FF",
            "#A542FB",
            "#FF006E"
    };

    public UserNameView(Context context) {
        super(context);
        initViews(context, null);
    }

    public UserNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public UserNameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs) {
        // With no attribute set the variant defaults to 2, the large layout; the TypedArray is
        // recycled right after its single read.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.userNameVariant, 0, 0);
        this.variant = a.getInt(0, 2);
        a.recycle();

        int layout = this.variant == 1 ?
                R.layout.view_user_name_small :
                R.layout.view_user_name_large;

        View root = LayoutInflater
                .from(getContext())
                .inflate(layout, this);

        nameText = (TextView) root.findViewById(R.id.tv_profile_name);
        profileImage = (ImageView) root.findViewById(R.id.iv_profile_image);
        addButton = (ImageView) root.findViewById(R.id.iv_add_button);
        imageBoundary = root.findViewById(R.id.vImageBoundary);
        winnerCrown = (WinnerCrownImageView) root.findViewById(R.id.img_winner_crown);
        closeText = (TextView) root.findViewById(R.id.tvClose);
        tournamentDetail = (TextView) root.findViewById(R.id.tv_tournament_detail);
    }

    /**
     * The consumer runs at once on the current name view, for example to attach a click listener
     * as GuestNamesView does.
     */
    public void applyToNameText(Consumer<TextView> consumer) {
        consumer.accept(this.nameText);
    }

    public void applyToCloseText(Consumer<TextView> consumer) {
        consumer.accept(this.closeText);
    }

    /**
     * The steps touch separate views, so their order does not change the result.
     */
    public void setUpView(PlayerEntry entry) {
        setupUserName(entry);
        setupProfileImage(entry);
        setupCrownBadge(entry);
        setupAddAction(entry);
        setupCloseAction(entry);
    }

    private void setupUserName(PlayerEntry entry) {
        // a negative color resource means: pick a bold color from the palette
        if (entry.rank < 0) {
            // Example: level 6 gives 6 % 4 = 2, the third color. The user name is HTML-escaped
            // first, so characters such as angle brackets show as text rather than markup.
            // FROM_HTML_MODE_LEGACY is passed on Android N and later, and the one-argument form is
            // used on older versions.
            String color = nameColors[entry.level % nameColors.length];
            String data = "<b><font color=[color]>[username]</font></b>"
                    .replace("[color]", color)
                    .replace("[username]", TextUtils.htmlEncode(entry.userName));
            Spanned htmlData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    Html.fromHtml(data, Html.FROM_HTML_MODE_LEGACY) :
                    Html.fromHtml(data);
            this.nameText.setText(htmlData);
        } else {
            this.nameText.setText(entry.userName);
            this.nameText.setTextColor(getResources().getColor(entry.rank));
        }
    }

    private void setupProfileImage(PlayerEntry entry) {
        // A null picture falls back to the default circle drawable, which also serves as the
        // placeholder while Glide loads.
        Object dp = entry.profileImage == null ? R.drawable.ic_dp_gn_circle : entry.profileImage;
        JoyrideUtils.getGlideRequestManagerFromView(this)
                .load(dp)
                .apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle))
                .apply(RequestOptions.circleCropTransform())
                .into(profileImage);
        // The boundary around the picture marks active players.
        if (entry.isActive) {
            imageBoundary.setVisibility(VISIBLE);
        } else {
            imageBoundary.setVisibility(GONE);
        }
    }

    /**
     * Only highlighted entries can show anything. The tierValue check runs first, so a verified
     * badge takes priority over crowns. Otherwise the number of crown tiers derived from winCount
     * picks the crown image when it is above zero, and zero hides the crown.
     */
    private void setupCrownBadge(PlayerEntry entry) {
        if (!entry.isHighlighted) {
            winnerCrown.setVisibility(GONE);
        } else {
            int crownTiers = AppUtils.countCrownTiers(entry.winCount);
            if (AppUtils.isAtLeastOne(entry.tierValue)) {
                winnerCrown.setVisibility(VISIBLE);
                winnerCrown.showVerifiedBadge();
            } else if (crownTiers > 0) {
                winnerCrown.setVisibility(VISIBLE);
                winnerCrown.setWinnerCrownImageView(crownTiers);
            } else {
                winnerCrown.setVisibility(GONE);
            }
        }
    }

    private void setupAddAction(PlayerEntry entry) {
        // Only locked entries get the add button, and its listener keeps this entry for use on
        // tap.
        if (entry.isLocked) {
            addButton.setImageResource(R.drawable.add_button);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(v -> {
                // When a popup is shown instead, the tap ends here: nothing is sent and the icon
                // stays, so the user can tap again.
                if (AppUtils.showPopupIfPossible(GuestRegistrationSource.Contact)) {
                    return;
                }
                // public profiles are followed, others get a friend request
                if (UserHelper.getInstance().isPublicProfileType(entry.profileType)) {
                    HashMap<String, String> data = Utils.newHashMapTwo("source", "Challenger_Video_Feed");
                    FriendActionManager.getInstance().followUser(entry.userId, data);
                } else {
                    FriendActionManager.getInstance().sendFriendRequestById(Long.valueOf(entry.userId), null);
                }
                // After either action the icon switches to the added image, and the button is
                // hidden 2000 ms later.
                addButton.setImageResource(R.drawable.added_as_friend);
                addButton.postDelayed(() -> addButton.setVisibility(View.GONE), 2000);
            });
        } else {
            addButton.setVisibility(View.GONE);
        }
    }

    private void setupCloseAction(PlayerEntry entry) {
        if (entry.isSelected) {
            closeText.setVisibility(VISIBLE);
        } else {
            closeText.setVisibility(GONE);
        }
    }

    /**
     * id selects a ranking map keyed by tournament id. Only ongoing tournaments whose ids parse as
     * long values and appear in that map are considered; ids that do not parse are skipped. With
     * no map or no match the line is hidden.
     */
    public void showLeaderboardRank(int id){
        TournamentManager gameStateHelper = AppManager.getInstance().getGameStateHelper();

        Map<Long, BTLeaderBoardItem> btLeaderBoardItemMap = gameStateHelper.cache.rankings.get(id);
        List<String> tournamentIds = gameStateHelper.getOngoingTournamentIds();

        List<BTLeaderBoardItem> list = new ArrayList<>();
        if(btLeaderBoardItemMap != null) {
            for(String tt : tournamentIds){
                Long tid = StringsKt.toLongOrNull(tt);
                if(tid != null) {
                    BTLeaderBoardItem btLeaderBoardItem = btLeaderBoardItemMap.get(tid);
                    if(btLeaderBoardItem != null) {
                        list.add(btLeaderBoardItem);
                    }
                }
            }
        }
        // pick the entry with the lowest rank, a missing rank counts as 0
        BTLeaderBoardItem leaderboardItem = null;
        if(list.size() > 0) {
            Iterator<BTLeaderBoardItem> iterator = list.iterator();
            if (iterator.hasNext()) {
                leaderboardItem = iterator.next();

                if (iterator.hasNext()) {
                    // A single item is taken without comparison. Example with ranks 5, null, 3:
                    // the minimum starts at 5, the null counts as 0 and takes over, and 3 does not
                    // beat 0, so the null-ranked item wins. Ties keep the earlier item because the
                    // comparison is strict.
                    long minX = leaderboardItem.getRank() != null ? leaderboardItem.getRank() : 0;
                    do {
                        BTLeaderBoardItem btLeaderBoardItem = iterator.next();
                        long y = btLeaderBoardItem.getRank() != null ? btLeaderBoardItem.getRank() : 0;
                        if (minX > y) {
                            leaderboardItem = btLeaderBoardItem;
                            minX = y;
                        }
                    } while (iterator.hasNext());
                }
            }
        }
        if(leaderboardItem != null){
            tournamentDetail.setVisibility(VISIBLE);
            // Defaults for an item with no rank or no key count; an item missing both shows as
            // 1-0keys.
            String rank = "1";
            String amt = "0";
            if(leaderboardItem.getRank() != null) {
                rank = AppUtils.formatRankWithSuffix(leaderboardItem.getRank().intValue());
            }
            if(leaderboardItem.getKeys() != null){
                amt = leaderboardItem.getKeys().toString();
            }

            // Joins the formatted rank, a dash, the key count and the word keys with no spaces, so
            // 120 keys ends the text as -120keys.
            tournamentDetail.setText(rank + "-" + amt + "keys");
        } else {
            tournamentDetail.setVisibility(GONE);
        }
    }
}
