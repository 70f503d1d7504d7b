/*
 * Plain holder that pairs a list of invite contacts with a user id.
 */
package com.draviria.joyride.invite;

import java.util.List;

import app.invite.InviteContact;

public class InviteDetail {
    public List<InviteContact> inviteObjects;
    public int userId;
}
