/*
 * Holds one invite recipient's phone number; create stores the first argument and drops the
 * second.
 */
package app.invite;

public class InviteContact {
    public String phoneNumber;

    public static InviteContact create(String phoneNumber, String ignored) {
        InviteContact contact = new InviteContact();
        contact.phoneNumber = phoneNumber;
        return contact;
    }

}
