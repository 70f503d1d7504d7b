/*
 * Shows a list of contest cards in a RecyclerView, one card for each ContestDetails in the list
 * given to the constructor. onCreateViewHolder inflates the card layout into a ContestViewHolder,
 * and onBindViewHolder fills that card for one position: image, title, countdown subtitle and its
 * colour, prize label and amount, entry-slot progress, enter button state and label, and the two
 * click listeners. RecyclerView reuses cards, so a bind sets each state that differs between
 * contests, such as colour, visibility, enabled flag, alpha and listeners, in both branches. Game
 * images and button labels come from the contest data handler reached through AppManager, and a
 * value from AppParamModel decides when the countdown turns pink.
 */
package app.contest.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;
import com.draviria.joyride.contest.model.ContestLeaderBoardItem;
import com.draviria.joyride.contest.view.customview.SlotsProgressView;
import com.draviria.joyride.custom.TimerTextViewInDays;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.device.AppEnvironment;
import k.a.a.util.ImageRequestBuilder;
import localization.TranslationCache;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import kotlin.jvm.functions.Function1;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Works on the raw RecyclerView.Adapter type, so binding has to cast the holder it receives back
 * to ContestViewHolder.
 */
public final class ContestAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is stored as is, not copied, so the item count and the cards follow later
     * changes the caller makes to it, once RecyclerView is notified.
     */
    public final List<ContestDetails> contestEventList;
    public final ThrottledAction throttle;
    public final Function1<ContestDetails, Unit> enterButtonClickListener;
    public final Function1<ContestDetails, Unit> detailsButtonClickListener;
    public final String logTag;
    /**
     * May be null; binding then skips both subtitle colour changes and leaves whatever colour the
     * reused card already had.
     */
    public final Context context;

    /**
     * Every argument except the context is required, and a null one fails at once with that
     * parameter's name.
     */
    public ContestAdapter(Context context, List<ContestDetails> contestEventList, ThrottledAction throttledAction,
                          Function1<? super ContestDetails, Unit> enterButtonClickListener,
                          Function1<? super ContestDetails, Unit> detailsButtonClickListener){
        // Assigned before the checks and never checked itself; a null context is allowed.
        this.context = context;
        if (contestEventList == null) {
            // Kotlin's check throws here because the value passed is null, so the throw on the
            // next line is not reached.
            Intrinsics.checkParameterIsNotNull(null, "contestEventList");
            throw null;
        }
        if (throttledAction == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        }
        if (enterButtonClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "enterButtonClickListener");
            throw null;
        }
        if (detailsButtonClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "detailsButtonClickListener");
            throw null;
        }

        this.contestEventList = contestEventList;
        this.throttle = throttledAction;
        // The cast only narrows the accepted type from a supertype of ContestDetails to
        // ContestDetails, which any such function can still take.
        this.enterButtonClickListener = (Function1<ContestDetails, Unit>) enterButtonClickListener;
        this.detailsButtonClickListener = (Function1<ContestDetails, Unit>) detailsButtonClickListener;
        this.logTag = "LpContestAdapter";
    }

    @Override
    public int getItemCount() {
        // One card for each list entry, so an empty list shows no cards.
        return contestEventList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast comes before the null check; it holds because onCreateViewHolder only creates
        // ContestViewHolder instances.
        ContestViewHolder contestViewHolder = (ContestViewHolder) holder;
        if (contestViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // position comes from RecyclerView and must lie within the list, so the list must not
        // shrink without telling the adapter.
        ContestDetails contestDetails = contestEventList.get(position);
        // The contest event is used without a null check; every later step reads from it.
        ContestEvent contest = contestDetails.getContest();

        RequestBuilder imageRequest;
        // The contest's own image comes first. Otherwise the game's image is used. If neither the
        // game nor its URL exists, no image request is made and the image view is left empty.
        if (contest.getImageUrl() != null) {
            View itemView = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            // The request uses the card's own context, caches on disk and crops to fill the view;
            // Glide's into() replaces any earlier request on the same view.
            imageRequest = JoyrideUtils.imageRequests(itemView.getContext())
                    .load(contest.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop();
            View itemView2 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
            imageRequest.into((ImageView) itemView2.findViewById(ViewIds.iv_contest));

        } else {
            ImageView contestImageView = (ImageView) contestViewHolder.itemView.findViewById(ViewIds.iv_contest);
            // Clearing first cancels a load or image left over from the contest this card showed
            // before, so a missing game or URL leaves the view empty instead of stale.
            Glide.with(contestImageView).clear(contestImageView);
            // The fallback image is picked by the contest's game type through the app-wide contest
            // data handler; a null game means no image.
            PlaygroundGame game = AppManager.getInstance().getContestFlowController().contestDataHandler.getGameByGenre(contest.getGameType());
            if (game != null) {
                String gameImageUrl = game.getGameImageURLString();
                if (gameImageUrl != null) {
                    imageRequest = ((ImageRequestBuilder) Utils.buildImageRequest(contestViewHolder.itemView, "itemView", gameImageUrl))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop();
                    View contestItemView = contestViewHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(contestItemView, "itemView");
                    imageRequest.into((ImageView) contestItemView.findViewById(ViewIds.iv_contest));
                }
            }
        }
        View contestItemView = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(contestItemView, "itemView");
        TextView contestTitleView = (TextView) contestItemView.findViewById(ViewIds.tv_contest_title);
        Intrinsics.checkExpressionValueIsNotNull(contestTitleView, "itemView.tv_contest_title");
        contestTitleView.setText(contest.getDisplayName());
        // update timer view
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                // The subtitle is reset to gray on every bind before the pink check, so a reused
                // card that was pink for an ending contest goes back to gray.
                int gray = resources.getColor(R.color.blackSubTitleLight);
                View contestItemView2 = contestViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(contestItemView2, "itemView");
                ((TimerTextViewInDays) contestItemView2.findViewById(ViewIds.tv_contest_subtitle)).setTextColor(gray);
            }
        }
        // A concluded contest shows a winner line in place of the countdown.
        if (contestDetails.isConcluded()) {
            View contestItemView3 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView3, "itemView");
            TextView contestSubtitleView = (TimerTextViewInDays) contestItemView3.findViewById(ViewIds.tv_contest_subtitle);
            Intrinsics.checkExpressionValueIsNotNull(contestSubtitleView, "itemView.tv_contest_subtitle");
            View contestItemView4 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView4, "itemView");
            Object[] objArr = new Object[1];
            List<ContestLeaderBoardItem> topList = contestDetails.getTopList();
            // The winner count is the size of the top list, or 0 when there is none; for example
            // five leaderboard entries give 5 as the format argument.
            objArr[0] = topList != null ? Integer.valueOf(topList.size()) : 0;
            contestSubtitleView.setText(contestItemView4.getContext().getString(R.string.audition_winner_title, objArr));
        } else {
            View contestItemView5 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView5, "itemView");
            TextView contestSubtitleView = (TimerTextViewInDays) contestItemView5.findViewById(ViewIds.tv_contest_subtitle);
            Intrinsics.checkExpressionValueIsNotNull(contestSubtitleView, "itemView.tv_contest_subtitle");
            // Open contests show the remaining-time text the event supplies.
            contestSubtitleView.setText(contest.getRemainingText());

            // Time left is compared with the threshold, 600000 when not configured; with 300000
            // left the text turns pink, with 900000 left it stays gray.
            if (contest.getTimeLeftToEnd() <= Utils.requiredIntParam(600000, AppParamModel.getInstance(), "timer_text_change_before_contest_ending", "AppParamModel.getInstanc…_contest_ending\", 600000)")) {
                // **** If time left is below the configured threshold (10 minutes by default), time text color would be different
                if (context != null) {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        int pink = resources.getColor(R.color.joyride_pink);
                        View contestItemView6 = contestViewHolder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(contestItemView6, "itemView");
                        ((TimerTextViewInDays) contestItemView6.findViewById(ViewIds.tv_contest_subtitle)).setTextColor(pink);
                    }
                }
            }
        }

        // Three prize cases: concluded or static-reward contests show "Reward Pool" with the
        // contest's reward, contests the user entered show "Current Reward Pool" with the reward
        // from the details, and all others show "Max Reward Pool" with the contest's reward.
        if (contestDetails.isConcluded() || contest.isStaticReward()) {
            View contestItemView7 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView7, "itemView");
            TextView contestPrizeTitleView = (TextView) contestItemView7.findViewById(ViewIds.tv_contest_prize_title);
            Intrinsics.checkExpressionValueIsNotNull(contestPrizeTitleView, "itemView.tv_contest_prize_title");
            contestPrizeTitleView.setText(TranslationCache.translateOrDefault("ContestDetailsScreen_PrizePoolTitle_Label", "Reward Pool"));
            View itemView4 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            TextView contestPrizeValueView = (TextView) itemView4.findViewById(ViewIds.tv_contest_prize_value);
            Intrinsics.checkExpressionValueIsNotNull(contestPrizeValueView, "itemView.tv_contest_prize_value");
            // The amount is formatted from the reward with the contest's prize type and currency
            // code.
            contestPrizeValueView.setText(AppUtils.formatPrice(contest.getReward(), contest.getPrizeType(), contest.getCurrencyCode()));
        } else if (contestDetails.isUserParticipated()) {
            View contestItemView8 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView8, "itemView");
            TextView textView6 = (TextView) contestItemView8.findViewById(ViewIds.tv_contest_prize_title);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "itemView.tv_contest_prize_title");
            textView6.setText(TranslationCache.translateOrDefault("ContestDetailsScreen_CurrentPrizePoolTitle_Label", "Current Reward Pool"));
            View contestItemView9 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView9, "itemView");
            TextView textView7 = (TextView) contestItemView9.findViewById(ViewIds.tv_contest_prize_value);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "itemView.tv_contest_prize_value");
            // Unlike the other two branches, this amount comes from ContestDetails rather than the
            // contest event.
            textView7.setText(AppUtils.formatPrice(contestDetails.getReward(), contest.getPrizeType(), contest.getCurrencyCode()));
        } else {
            View contestItemView10 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestItemView10, "itemView");
            TextView textView8 = (TextView) contestItemView10.findViewById(ViewIds.tv_contest_prize_title);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "itemView.tv_contest_prize_title");
            textView8.setText(TranslationCache.translateOrDefault("ContestDetailsScreen_MaxPrizePoolTitle_Label", "Max Reward Pool"));
            View itemView5 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
            TextView textView9 = (TextView) itemView5.findViewById(ViewIds.tv_contest_prize_value);
            Intrinsics.checkExpressionValueIsNotNull(textView9, "itemView.tv_contest_prize_value");
            textView9.setText(AppUtils.formatPrice(contest.getReward(), contest.getPrizeType(), contest.getCurrencyCode()));
        }

        // Outside production the prize title gets the contest id added, which lets a card be
        // matched to its contest.
        if (AppEnvironment.instance.isNonProduction()) {
            View itemView6 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView6, "itemView");
            TextView textView10 = (TextView) itemView6.findViewById(ViewIds.tv_contest_prize_title);
            Intrinsics.checkExpressionValueIsNotNull(textView10, "itemView.tv_contest_prize_title");
            // Reads back the title set by the prize branch above, so it must run after that
            // branch; for example "Reward Pool" and id "c42" become "Reward Pool-c42", formatted
            // with Locale.US.
            String format = java.lang.String.format(Locale.US, "%s-%s", Arrays.copyOf(new Object[]{((TextView) contestViewHolder.itemView.findViewById(ViewIds.tv_contest_prize_title)).getText().toString(), contest.getContestId()}, 2));
            Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
            textView10.setText(format);
        }

        // **** Slots for bets progress
        if (contest.getMaxEntryCount() != null && contest.getMaxEntryCount().intValue() > 0) {

            View contestView = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestView, "itemView");
            SlotsProgressView slotsProgressView = (SlotsProgressView) contestView.findViewById(ViewIds.pb_contests);
            Intrinsics.checkExpressionValueIsNotNull(slotsProgressView, "itemView.pb_contests");
            // It is set on every bind because a reused card may have been
            // hidden.
            slotsProgressView.setVisibility(View.VISIBLE);
            View contestView1 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contestView1, "itemView");
            ((SlotsProgressView) contestView1.findViewById(ViewIds.pb_contests)).updateProgress(contestDetails.getTotalEntries() != null ? contestDetails.getTotalEntries().intValue() : 0, contest.getMaxEntryCount().intValue(), null, 5);
        } else {
            View itemView8 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView8, "itemView");
            SlotsProgressView slotsProgressView2 = (SlotsProgressView) itemView8.findViewById(ViewIds.pb_contests);
            Intrinsics.checkExpressionValueIsNotNull(slotsProgressView2, "itemView.pb_contests");
            // GONE, so the hidden bar takes no layout space.
            slotsProgressView2.setVisibility(View.GONE);
        }

        // **** Enter contest
        if (!contestDetails.isEntryButtonEnable()) {
            View itemView9 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView9, "itemView");
            LocalizedTextView tv_contest_enter = (LocalizedTextView) itemView9.findViewById(ViewIds.tv_contest_enter);
            Intrinsics.checkExpressionValueIsNotNull(tv_contest_enter, "itemView.tv_contest_enter");
            tv_contest_enter.setEnabled(false);
            View itemView10 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView10, "itemView");
            LocalizedTextView tv_contest_enter2 = (LocalizedTextView) itemView10.findViewById(ViewIds.tv_contest_enter);
            Intrinsics.checkExpressionValueIsNotNull(tv_contest_enter2, "itemView.tv_contest_enter");
            tv_contest_enter2.setAlpha(0.4f);
        } else {
            View itemView11 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView11, "itemView");
            LocalizedTextView tv_contest_enter3 = (LocalizedTextView) itemView11.findViewById(ViewIds.tv_contest_enter);
            Intrinsics.checkExpressionValueIsNotNull(tv_contest_enter3, "itemView.tv_contest_enter");
            tv_contest_enter3.setEnabled(true);
            View itemView12 = contestViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView12, "itemView");
            LocalizedTextView tv_contest_enter4 = (LocalizedTextView) itemView12.findViewById(ViewIds.tv_contest_enter);
            Intrinsics.checkExpressionValueIsNotNull(tv_contest_enter4, "itemView.tv_contest_enter");
            tv_contest_enter4.setAlpha(1.0f);
        }

        // Identifier, replacements and text of the enter button label
        Triple pair2 = AppManager.getInstance().getContestFlowController().contestDataHandler.getContestTitle(contestDetails, false);
        View itemView13 = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView13, "itemView");
        ((LocalizedTextView) itemView13.findViewById(ViewIds.tv_contest_enter)).setLvIdentifier((String) pair2.getFirst());
        View itemView14 = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView14, "itemView");
        ((LocalizedTextView) itemView14.findViewById(ViewIds.tv_contest_enter)).setReplacements((Map) pair2.getSecond());
        View itemView15 = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView15, "itemView");
        TextView contestEnterView = (LocalizedTextView) itemView15.findViewById(ViewIds.tv_contest_enter);
        Intrinsics.checkExpressionValueIsNotNull(contestEnterView, "itemView.tv_contest_enter");
        contestEnterView.setText((CharSequence) pair2.getThird());
        View itemView16 = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView16, "itemView");
        ((LocalizedTextView) itemView16.findViewById(ViewIds.tv_contest_enter)).setOnClickListener(new ShowContestClickListener(contestViewHolder, contestDetails));
        // **** Details button click listener

        View itemView17 = contestViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView17, "itemView");
        ((LocalizedTextView) itemView17.findViewById(ViewIds.tv_learn_more)).setOnClickListener(new JoinContestClickListener(contestViewHolder, contestDetails));

        String message = "LpContestAdapter: onBindViewHolder called position: " + position;

        if (position == 0) {
            View itemView18 = contestViewHolder.itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        // Inflated with the parent for layout parameters but not attached, since RecyclerView
        // attaches item views itself.
        View view = Utils.inflateLayout(parent, R.layout.lp_contests_card_view, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ContestViewHolder(view);
    }

    /**
     * Inner holder with no cached views; binding looks each child view up through itemView every
     * time.
     */
    public final class ContestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps a reference to the adapter that created this holder.
         */
        public final ContestAdapter adapter = ContestAdapter.this;

        public ContestViewHolder(View itemView) {
            // The superclass constructor runs before the null check below and needs a non-null
            // view as well.
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }

}
