/*
 * Handles a vote on a poll option in the video fragment. When the current entry has an id, the
 * chosen option is stored on the entry as a string. The updated entry is pushed to the view model
 * and the choice is recorded in the app's audition cache.
 */
package app.audition.actions;

import com.draviria.joyride.audition.audition_view.view.poll.IAuditionPollOptionClick;
import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.invite.InviteTrigger;

import app.audition.viewmodel.AuditionDetailViewModel;
import app.util.Utils;

public final class AuditionPollOptionListener implements IAuditionPollOptionClick {
    
    @Override
    public final void onOptionSelected(int option) {
        UserAuditionEntry entry = owner.userAuditionEntry;
        Number id;
        // Without an entry or an id, the vote is not recorded, but the share prompt below still
        // runs.
        if (entry != null) {
            id = entry.getId();
            if (id != null) {
                long auditionId = id.longValue();
                UserAuditionEntry votedEntry = owner.userAuditionEntry;
                if (votedEntry != null) {
                    votedEntry.setUserVotedOption(String.valueOf(option));
                }
                
                AuditionDetailViewModel viewModel = owner.auditionViewModel;
                if (viewModel != null) {
                    viewModel.setSelectedEntry(owner.selectedEntryIndex, owner.userAuditionEntry);
                }
                
                // The cache is keyed by the entry id as a long, with the option index as given.
                Utils.getAppComponent("AppManager.getInstance()").auditionCache.pollSelection(auditionId, option);
            }
        }
        
        // Runs on every option click, whether or not the vote was recorded.
        owner.shareAudition(InviteTrigger.AuditionPollVotedInvite);
    }
    
    public AuditionPollOptionListener(AuditionVideoFragment owner) {
        this.owner = owner;
    }
    
    public final AuditionVideoFragment owner;
}
