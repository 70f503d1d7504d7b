/*
 * Supplies a ViewPager through FragmentPagerAdapter with one AuditionVideoFragment page per
 * UserAuditionEntry. getCount reads the size of the list the constructor stored. getItem builds a
 * fresh fragment whose argument Bundle carries the entry at that position, the position itself and
 * the event-wide values kept in the fields. FragmentPagerAdapter calls getItem only for pages its
 * FragmentManager does not already hold, so a page that already exists keeps the arguments it was
 * first built with.
 */
package app.audition.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draviria.joyride.audition.model.AuditionEvent;
import com.draviria.joyride.audition.model.UserAuditionEntry;

import java.util.List;

import app.audition.actions.AuditionVideoFragment;

import kotlin.jvm.internal.Intrinsics;

public final class AuditionPagerAdapter extends FragmentPagerAdapter {
    public final AuditionEvent auditionEvent;
    public final long auditionId;
    public final String internalName;
    public final String trigger;
    public final List<UserAuditionEntry> userAuditionEntries;

    @Override
    public int getCount() {
        return this.userAuditionEntries.size();
    }

    /**
     * auditionEvent and internalName are not checked and may be null; a null value is put into the
     * Bundle as is.
     */
    public AuditionPagerAdapter(AuditionEvent auditionEvent, long auditionId, List<UserAuditionEntry> userAuditionEntries, String internalName, String trigger, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(userAuditionEntries, "userAuditionEntries");
        Intrinsics.checkParameterIsNotNull(trigger, "trigger");
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.auditionEvent = auditionEvent;
        this.auditionId = auditionId;
        this.userAuditionEntries = userAuditionEntries;
        this.internalName = internalName;
        this.trigger = trigger;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be in 0..getCount()-1, otherwise get throws.
        UserAuditionEntry userAuditionEntry = this.userAuditionEntries.get(position);
        Fragment auditionVideoFragment = new AuditionVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_audition_entry_item", userAuditionEntry);
        // The stored index equals the pager position, so it indexes the same list whose size
        // getCount returns.
        bundle.putInt("selected_audition_entry_index", position);
        bundle.putString("audition_internal_name", this.internalName);
        bundle.putParcelable("AUDITION_EVENT_DATA", this.auditionEvent);
        bundle.putLong("selected_audition_id", this.auditionId);
        bundle.putString("audition_trigger_source", this.trigger);
        auditionVideoFragment.setArguments(bundle);
        return auditionVideoFragment;
    }
}
