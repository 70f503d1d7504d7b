/*
 * Lobby carousel that wraps a ViewPager over a LobbyPagerAdapter and advances it by posting the
 * shared AutoScrollTask on one handler. setContent builds the adapter, starts the pager near
 * Integer.MAX_VALUE / 2 so it can be swiped both ways, and posts the task after a delay that
 * depends on whether the current item is pinned. A user drag drops all pending posts, and when the
 * pager settles a restart is scheduled after a configured delay.
 */
package com.draviria.joyride.game.lobby.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.draviria.joyride.R;
import com.draviria.joyride.models.AppParamModel;

import com.draviria.joyride.models.lobby.LobbyContent;
import lobby.action.LobbyActionList;
import lobby.carousel.AutoScrollTask;
import lobby.carousel.LobbyPagerAdapter;
import app.support.AppUtils;

public class LobbyInfiniteScrollView extends RelativeLayout {

  public final Handler handler = new Handler();
  // Auto scroll interval
  public long autoScrollInterval = 3 * 1000;
  /**
   * Both intervals are in milliseconds; initViews replaces these defaults with configured seconds
   * times 1000.
   */
  public long pinnedScrollInterval = 3 * 1000;

  public ViewPager viewPager;
  public LobbyPagerAdapter pagerAdapter;
  public LobbyActionList lobbyContent;
  public boolean paused;
  /**
   * Created once in setContent and reused; until then postAutoScroll posts nothing.
   */
  public Runnable autoScrollRunnable;
  private ViewPager.OnPageChangeListener pageChangeListener;

  public LobbyInfiniteScrollView(Context context) {
    super(context);
    initViews();
  }

  public static void restartAutoScrollOf(LobbyInfiniteScrollView scrollView) {
    scrollView.scheduleAutoScrollRestart();
  }

  /**
   * The configured delay is in seconds, so 5 becomes a 5000 ms post; a zero or negative value on
   * either side skips it.
   */
  public final void scheduleAutoScrollRestart() {
    int restartDelay = AppParamModel.getInstance().getLobbyAutoScrollRestartInterval();
    if (this.getAutoScrollInterval() > 0 && restartDelay > 0) {
      postAutoScroll(restartDelay * 1000);
    }
  }

  public void pauseAutoScroll() {
    paused = true;
    // The paused flag also blocks every later postAutoScroll, and in this class only
    // resumeAutoScroll clears it.
    handler.removeCallbacksAndMessages(null);
  }

  public void resumeAutoScroll() {
    paused = false;
    postAutoScroll(getAutoScrollInterval());
  }

  public void refreshContent() {
    // Needs setContent to have run first; before that the pager has no adapter and getAdapter()
    // returns null.
    this.lobbyContent.loadLobby();
    viewPager.getAdapter().notifyDataSetChanged();
  }

  /**
   * Pinned items use their own interval. The position is reduced modulo getRealCount(): 1073741820
   * with 4 real items gives index 0. This needs a set adapter; with no real items it returns
   * autoScrollInterval.
   */
  public long getAutoScrollInterval() {
    LobbyPagerAdapter pagerAdapter = this.pagerAdapter;
    if (pagerAdapter.getRealCount() == 0) {
      return autoScrollInterval;
    }
    int currentPosition = viewPager.getCurrentItem();
    int adjustedPosition = currentPosition % pagerAdapter.getRealCount();
    LobbyContent item = pagerAdapter.lobbyList.lobbyContents.get(adjustedPosition);
    if (item.isPinned()) {
      return pinnedScrollInterval;
    }

    return autoScrollInterval;
  }

  public void setContent(Context context) {
    if (pageChangeListener != null) {
      viewPager.removeOnPageChangeListener(pageChangeListener);
    }
    this.pagerAdapter = new LobbyPagerAdapter(context, lobbyContent);
    viewPager.setAdapter(pagerAdapter);
    if (pagerAdapter.getCount() > 1) {
      // With 5 real items, 1073741823 % 5 is 3, so the pager starts at 1073741820, which maps to
      // index 0.
      int firstSelectedPosition =
          Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % pagerAdapter.getRealCount(); // Get nearest multiple
      viewPager.setCurrentItem(firstSelectedPosition);
      pagerAdapter.onPageShown(firstSelectedPosition); // Simulate showing the first page.
    } else {
      pagerAdapter.onPageShown(0); // Simulate showing the first page.
    }

    // Added after the initial setCurrentItem, so that first page is reported by hand above and
    // later selections come through here.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      boolean flagDragging = false;

      @Override
      public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Nothing to do
      }

      @Override
      public void onPageSelected(int position) {
        LobbyInfiniteScrollView.this.pagerAdapter.onPageShown(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          flagDragging = true;
          //Stop existing scheduled callbacks
          handler.removeCallbacksAndMessages(null);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
          // Only a drag that has ended schedules a restart; scrolls that never entered dragging
          // reach idle with the flag false and leave the timer alone.
          if (flagDragging) {
            restartAutoScrollOf(LobbyInfiniteScrollView.this);
            flagDragging = false;
          }
        }
      }
    };
    viewPager.addOnPageChangeListener(pageChangeListener);

    if (getAutoScrollInterval() > 0) {
      if (autoScrollRunnable == null) {
        autoScrollRunnable = new AutoScrollTask(this);
      }
      // Removes any pending post of this runnable before posting a fresh one, so a repeated
      // setContent does not queue it twice.
      handler.removeCallbacks(autoScrollRunnable);
      postAutoScroll(getAutoScrollInterval());
    }
  }

  public void initViews() {
    autoScrollInterval = AppParamModel.getInstance().getLobbyAutoScrollInterval() * 1000;
    pinnedScrollInterval = AppParamModel.getInstance().getLobbyPinnedItemInterval() * 1000;
    lobbyContent = new LobbyActionList();
    //Inflate and initialize
    View rootView =
        LayoutInflater.from(this.getContext()).inflate(R.layout.lobby_infinite_scroll_view, this);
    viewPager = rootView.findViewById(R.id.infiniteLobbyViewPager);
    //Setting padding mode
    viewPager.setClipToPadding(false);
    // Turning off clip-to-padding with 25 dp side padding lets neighbouring pages show in the
    // padding area.
    viewPager.setPadding(AppUtils.dpToPx(25.0f,getResources()),0,AppUtils.dpToPx(25.0f,getResources()),0);
  }

  public final void postAutoScroll(long interval) {
    if (this.paused || autoScrollRunnable == null) {
      return;
    }

    // Post a delayed runnable.
    handler.postDelayed(autoScrollRunnable, interval);
  }
}
