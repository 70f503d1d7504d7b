/*
 * Copies a contact's emoji count, image value and social profiles from a ContactModel at
 * construction, along with a mutual count.
 */
package com.draviria.joyride.invite;

import com.draviria.joyride.contacts.model.ContactModel;

import java.util.List;

import app.contacts.ContactSyncManager;

public class InviteCategory {
    public int emojiCount;
    public Integer contactPicture;
    public List<String> socialProfiles;
    public int mf_count;

    public InviteCategory(ContactModel item) {
        this.emojiCount = item.getEmojiCount();
        this.contactPicture = item.getHasImage();
        this.socialProfiles = item.getSocialProfiles();

        // The mutual count is read from the ContactSyncManager singleton, so that manager must be
        // ready when this constructor runs.
        this.mf_count = ContactSyncManager.getInstance().getMutualCountFor(item);
    }
}
