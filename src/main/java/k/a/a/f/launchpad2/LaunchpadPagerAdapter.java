/*
 * Fragment pager adapter whose page count and per-page tab both come from a
 * LaunchpadTypeViewModel. Each position is resolved through findTypeByIndex, which decides both
 * the fragment created and the page title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * selected page's fragment reaches the resumed state.
 */
package k.a.a.f.launchpad2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contest.ui.LpAuditionFragment;
import app.launchpad.list.LpFriendsFragment;
import k.a.a.f.launchpad.LaunchpadShowsFragment;
import app.launchpad2.HomeTab;
import k.a.a.f.launchpad.vm.LaunchpadTypeViewModel;
import app.playground.challenge.LpPlaygroundFragment;
import app.profile.audition.ProfileTabFragment;

import kotlin.jvm.internal.Intrinsics;

/*
* This adapter pulls the fragment to be displayed by the pager, and
* also how many it has to display. Based on it, the pager shall
* take care of the visual stuff.
* */

public final class LaunchpadPagerAdapter extends FragmentPagerAdapter {

    public final LaunchpadTypeViewModel lpState;

    public LaunchpadPagerAdapter(FragmentManager fragmentManager,
                          LaunchpadTypeViewModel lpStateViewModel)
    {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // A null argument ends in an exception from the check, so lpState is never null after
        // construction; the superclass constructor has already run by then.
        if (fragmentManager == null) {
            Intrinsics.checkParameterIsNotNull(null, "fragmentManager");
            throw null;
        }
        if (lpStateViewModel == null) {
            Intrinsics.checkParameterIsNotNull(null, "lpStateViewModel");
            throw null;
        }

        this.lpState = lpStateViewModel;
    }


    @Override public int getCount(){
        return lpState.countAvailableTypes();
    }


    /**
     * FragmentPagerAdapter calls this only when no fragment is attached for the position yet, and
     * each call builds a new instance.
     */
    @Override public Fragment getItem(final int position) {
        final HomeTab t = lpState.findTypeByIndex(position);
        Fragment fragment;
        switch (t){
            case Profile:
                fragment = new ProfileTabFragment();
                break;
            case Playground:
                fragment = new LpPlaygroundFragment();
                break;
            case Show:
                fragment = new LaunchpadShowsFragment();
                break;
            case Friend:
                fragment = new LpFriendsFragment();
                break;
            case Audition:
                fragment = new LpAuditionFragment();
                break;
            // Any HomeTab value not listed above falls back to LaunchpadShowsFragment.
            default:
                fragment = new LaunchpadShowsFragment();
                break;
        }
        return fragment;
    }


    @Override public CharSequence getPageTitle(final int position) {
        final HomeTab t = lpState.findTypeByIndex(position);
        // Uses the same index lookup as getItem, so titles and pages stay aligned.
        return t.getTitle();
    }

}
