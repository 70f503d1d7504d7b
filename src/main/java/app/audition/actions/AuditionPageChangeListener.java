/*
 * Tracks page changes in the entry fragment's ViewPager. Dragging past the last page dismisses the
 * fragment. Each newly selected page updates the top menu title and overflow action, and playback
 * moves from the old page's video fragment to the new one. A clip-end event is then logged for the
 * page just left. The field currentPage carries the previous selection between calls, and
 * onPageSelected reads it before overwriting it.
 */
package app.audition.actions;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ViewIds;
import app.audition.viewmodel.AuditionDetailViewModel;
import app.util.Utils;

import com.draviria.joyride.audition.audition_view.view.AuditionPlaybackTopView;
import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionPageChangeListener implements ViewPager.OnPageChangeListener {
    
    
    /**
     * Seeding from selectedEntryIndex lets the first selection find and stop the page that was
     * showing when the fragment opened.
     */
    public AuditionPageChangeListener(AuditionEntryFragment owner) {
        this.owner = owner;
        this.currentPage = owner.selectedEntryIndex;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        // Holds the latest ViewPager scroll state, which onPageScrolled reads. A value of 1 is
        // ViewPager's dragging state.
        this.pageScrollState = state;
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AuditionEvent event = owner.auditionEvent;
        int size;
        if (event != null) {
            List entries = event.getFilteredAuditionEntries();
            if (entries != null) {
                size = entries.size();
            } else {
                size = 0;
            }
        } else {
            size = 0;
        }
        
        int maxSize = size;
        // With 5 filtered entries, a drag on position 4 dismisses the fragment. With no event or
        // no entries, the size is 0, so the target is -1 and this never fires.
        if (position == maxSize - 1 && this.pageScrollState == 1) {
            owner.dismissWithListener();
        }
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // Asks the fragment whether to fetch more before the UI for this page is set up.
        if (owner.canLoadMoreAt(position)) {
            owner.loadMoreEntries();
        }
        
        AuditionPlaybackTopView topView = (AuditionPlaybackTopView)owner.requireView().findViewById(ViewIds.top_menu_audition);
        String auditionName = owner.entries.get(position).getAuditionName();
        // Falls back to the fragment's own audition name when the entry has none. If that is also
        // unset, it raises Kotlin's uninitialized-property error.
        if (auditionName == null) {
            auditionName = owner.auditionName;
            if (auditionName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("auditionName");
                throw (RuntimeException)null;
            }
        }
        
        topView.setAuditionTitle(auditionName);
        AuditionPlaybackTopView menuView = (AuditionPlaybackTopView)owner.requireView().findViewById(ViewIds.top_menu_audition);
        if (menuView != null) {
            // Captures the selected position, so the overflow menu always opens for the entry on
            // this page.
            class ActionLambda extends kotlin.jvm.internal.Lambda implements Function0 {
                
                
                public Object invoke() {
                    AuditionEntryFragment fragment = owner;
                    fragment.showOverflowMenu(fragment.entries.get(position));
                    return kotlin.Unit.INSTANCE;
                }
                
                ActionLambda() {
                    super(0);
                }
            }
            
            menuView.setOverFlowClickListener((Function0)(new ActionLambda()));
        }
        
        // Child fragments are found by a tag that ends in the page index. The old page, from
        // currentPage, is hidden and its player released before the new one starts.
        Fragment previous = owner.getChildFragmentManager().findFragmentByTag(Utils.newBuilderString("android:switcher:2131298776:").append(currentPage).toString());
        AuditionVideoFragment oldFragment = (AuditionVideoFragment)(previous instanceof AuditionVideoFragment ? previous : null);
        if (oldFragment != null) {
            oldFragment.setUserVisibleHint(false);
            oldFragment.releasePlayer();
        }
        
        Fragment current = owner.getChildFragmentManager().findFragmentByTag("android:switcher:2131298776:" + position);
        AuditionVideoFragment currentFragment = (AuditionVideoFragment)(current instanceof AuditionVideoFragment ? current : null);
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
            // Only a resumed fragment is started. Its playback position and window index are reset
            // so the clip plays from the beginning.
            if (currentFragment.isResumed()) {
                currentFragment.playbackPosition = 0L;
                currentFragment.windowIndex = 0;
                currentFragment.startPlayer();
            }
        }
        
        String triggerSrc = owner.triggerSource;
        // Moving from page 2 to page 3 gives "_scroll_up". Reselecting the same page, or moving to
        // a lower page, gives "_scroll_down".
        String suffix = position > currentPage ? "_scroll_up" : "_scroll_down";
        String scrollDirection = Intrinsics.stringPlus(triggerSrc, (Object)suffix);
        // Integer division truncates, so a watchedTime of 4500 reports 4. Without an old fragment,
        // 0 is reported.
        long watched = oldFragment != null ? oldFragment.watchedTime / 1000 : 0L;
        long watchedDuration = watched;
        AuditionEvent auditionEvent = owner.auditionEvent;
        if (auditionEvent != null) {
            AuditionDetailViewModel viewModel = owner.browseViewModel;
            if (viewModel != null) {
                // The clip-end event describes the page being left, so it uses currentPage, not
                // position.
                UserAuditionEntry entry = owner.entries.get(currentPage);
                String source = owner.triggerSource;
                String sourceName;
                if (source != null) {
                    sourceName = source;
                } else {
                    sourceName = "";
                }
                
                viewModel.trackClipEnd(auditionEvent, entry, watchedDuration, scrollDirection, sourceName);
            }
        }
        
        // Must come last, since every step above reads the previous page index.
        currentPage = position;
    }
    
    
    public int pageScrollState;
    public final AuditionEntryFragment owner;
    public int currentPage;
}
