/*
 * Shows a game's tutorial as a pager of slides, with skip, previous, next and done buttons and a
 * timed auto-advance. onActivityCreated reads the selected game from the arguments, gives it to
 * TutorialViewModel, wires the buttons, pager and tabs, applies the game's color and records the
 * tutorial start. Auto-advance is a chain: onStart posts autoScrollRunnable, the runnable moves
 * the pager, TutorialPageListener reposts it on each page selection, and onStop removes it. All
 * views are reached through findCachedView, whose map onDestroyView clears.
 */
package app.tutorial.pager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.battle.viewmodel.BattleCommunicationViewModel;
import app.playground.PlaygroundViewModel;

import com.google.android.material.tabs.TabLayout;
import com.draviria.joyride.R;
import com.draviria.joyride.diff.local.enums.GameMode;
import com.draviria.joyride.diff.local.models.TutorialData;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.views.custom.SmoothScrollingViewPager;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import unnamed.SlidePagerClickListener;

public final class TutorialFragment extends Fragment {

    /**
     * Index of the shown slide; TutorialPageListener sets it on each selection, and the
     * auto-scroll runnable advances it.
     */
    public int currentPage;
    /**
     * Stays null when the game has no tutorial data, no slide URLs, or the fragment has no
     * context. The runnable then does nothing.
     */
    public TutorialPagerAdapter adapter;
    /**
     * Shared by onStart, onStop and TutorialPageListener to post and cancel the same runnable.
     */
    public final Handler handler = new Handler();
    public TutorialViewModel viewModel;
    public PlaygroundGame playgroundGame;

    /**
     * Read once when the fragment is constructed. The value is in seconds, since every use
     * multiplies it by 1000.
     */
    public final Long autoScrollDelay = AppParamModel.getInstance().getDelayInAutoScrollForOnTutorialScreen();
    /**
     * Advances one page and does not repost itself. The next run is posted only by
     * TutorialPageListener when a page is actually selected, so the chain continues only while the
     * page keeps changing.
     */
    public Runnable autoScrollRunnable = new Runnable() {
                public final void run() {

                    if (adapter != null && TutorialFragment.this.currentPage < adapter.getCount()) {
                        TutorialFragment.this.currentPage++;
                        SmoothScrollingViewPager slidePager = ((SmoothScrollingViewPager)TutorialFragment.this.findCachedView(ViewIds.slide_pager));
                        ViewPager pager = slidePager;
                        pager.setCurrentItem(TutorialFragment.this.currentPage, true);
                    }

                }
            };

    /**
     * Fails if no game was supplied. Otherwise it asks the battle view model for the handler of
     * the game's mode name (null when the mode is null) and clears it if one is found.
     */
    public final void startGame() {
        ViewModel model = ViewModelProviders.of(this).get(BattleCommunicationViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(th…eOnViewModel::class.java)");
        BattleCommunicationViewModel battleViewModel = (BattleCommunicationViewModel)model;
        PlaygroundGame game = this.playgroundGame;

        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }
        GameMode gameMode = game.getGameMode();

        PlaygroundViewModel viewModelPlay = battleViewModel.resolveGameModeHandler(gameMode != null ?
                gameMode.name() : null);
        if (viewModelPlay != null) {
            viewModelPlay.clear();
        }
    }

    /**
     * The order matters here: the view model must exist before the game is handed to it, and the
     * game must be set before the slides, the color and the start tracking read it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        PlaygroundGame selectedGame;
        super.onActivityCreated(savedInstanceState);
        ViewModel viewModel = ViewModelProviders.of(this).get(TutorialViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th…ialViewModel::class.java)");
        this.viewModel = (TutorialViewModel)viewModel;
        Bundle arguments = this.getArguments();
        // The game is taken only from the "selected_playground_game" argument. Without it the
        // field stays unset, and the next check throws.
        if (arguments != null &&
                (selectedGame = (PlaygroundGame)arguments.getParcelable("selected_playground_game"))
                != null) {
            this.playgroundGame = selectedGame;
            TutorialViewModel tutorialViewModel = this.viewModel;

            if (tutorialViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            }

            tutorialViewModel.setPlaygroundGame(selectedGame);
        }

        // Each button gets a listener bound to this fragment and told apart by its integer, from 0
        // for skip up to 3 for done.
        SlidePagerClickListener skipClickListener = new SlidePagerClickListener(0, TutorialFragment.this);
        ((TextView)this.findCachedView(ViewIds.skip_button)).setOnClickListener(skipClickListener);
        ((ImageView)this.findCachedView(ViewIds.prev_button)).setOnClickListener(new SlidePagerClickListener(1, this));
        ((ImageView)this.findCachedView(ViewIds.next_button)).setOnClickListener(new SlidePagerClickListener(2, this));
        ((ImageView)this.findCachedView(ViewIds.done_button)).setOnClickListener(new SlidePagerClickListener(3, this));

        PlaygroundGame game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        TutorialData tutorialData = game.getTutorialData();
        List<String> slideUrls;
        Context context;
        TutorialPagerAdapter pagerAdapter;
        if (tutorialData != null && (slideUrls = tutorialData.getSlideUrls()) != null
                && (context = this.getContext()) != null) {
            pagerAdapter = new TutorialPagerAdapter(context, slideUrls);
        } else {
            pagerAdapter = null;
        }

        this.adapter = pagerAdapter;
        ViewPager slidePager = (SmoothScrollingViewPager)this.findCachedView(ViewIds.slide_pager);
        // A null adapter is accepted here and leaves the pager empty.
        slidePager.setAdapter(this.adapter);
        ((SmoothScrollingViewPager)this.findCachedView(ViewIds.slide_pager))
                .addOnPageChangeListener(new TutorialPageListener(this));
        ((TabLayout)this.findCachedView(ViewIds.tab_layout))
                .setupWithViewPager((SmoothScrollingViewPager)this.findCachedView(ViewIds.slide_pager));

        game = this.playgroundGame;
        if (game == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so only a
        // null color is skipped safely.
        if (game.getGameColor() != null) {
            ViewGroup bottomLayout = (ConstraintLayout)this.findCachedView(ViewIds.bottom_layout);
            PlaygroundGame colorGame = this.playgroundGame;
            if (colorGame == null) {
                Intrinsics.throwUninitializedPropertyAccessException("playgroundGame");
            }

            bottomLayout.setBackgroundColor(Color.parseColor(colorGame.getGameColor()));
        }

        TutorialViewModel tutorialViewModel = this.viewModel;
        if (tutorialViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }

        // Runs on every activity creation, so each such call counts one more tutorial view for the
        // game's genre.
        tutorialViewModel.trackTutorialStart();
    }

    /**
     * The Intrinsics check throws for a null inflater, so the null return is never reached.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkParameterIsNotNull(null, "inflater");
            return null;
        } else {
            View view = inflater.inflate(R.layout.tutorial_fragment, container, false);
            return view;
        }
    }

    /**
     * Clearing the map stops views from a destroyed hierarchy being handed out after the view is
     * created again.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void onStart() {
        super.onStart();
        // The delay is converted from seconds to milliseconds; for example, a delay of 5 posts the
        // first advance after 5000 ms.
        this.handler.postDelayed(this.autoScrollRunnable, this.autoScrollDelay * 1000);
    }

    public void onStop() {
        super.onStop();
        // Cancels any pending advance, so the pager does not move while the fragment is stopped.
        this.handler.removeCallbacks(this.autoScrollRunnable);
    }

    public HashMap viewCache;

    /**
     * Creates the map lazily and returns a stored view when there is one. Otherwise it looks the
     * id up under the root view and stores the result. It returns null without storing anything
     * when there is no root view yet.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View containerView = (View)this.viewCache.get(viewId);
        if (containerView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            containerView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, containerView);
        }

        return containerView;
    }
}
