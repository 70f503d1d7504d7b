/*
 * Invite categories that sendInvite chooses between for its general triggers, ordinals 0 and 26.
 */
package app.invite;

public enum InviteCategory {
    Unknown,
    FireStarter,
    BFF
}
