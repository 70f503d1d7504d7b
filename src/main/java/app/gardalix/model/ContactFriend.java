/*
 * Holds one contact entry with its invite state text, number and display name, filled by Gson from
 * the keys contact_id, state and id_number. It reports type code 103 and turns the state text into
 * a NotJoyrideState. It matches search prefixes against the number or names. It orders itself
 * among other entries by the contact's name: letters first, then digits, then the rest.
 */
package app.gardalix.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.gardalix.state.NotJoyrideState;

import com.draviria.joyride.gardalix.interfaces.ContactInterface;
import com.draviria.joyride.gardalix.interfaces.NotJoyrideInterface;

public class ContactFriend implements NotJoyrideInterface, Comparable {

    @com.google.gson.annotations.SerializedName("contact_id")
    public ContactItem contact;
    @com.google.gson.annotations.SerializedName("state")
    public String state;
    @com.google.gson.annotations.SerializedName("id_number")
    public String number;
    /**
     * No serialized-name annotation, so Gson maps this field by its own name.
     */
    public String name;

    public ContactFriend(ContactItem contact, String state, String number, String name) {
        this.contact = contact;
        this.state = state;
        this.number = number;
        this.name = name;
    }

    @Override
    public int getType() {
        return 103;
    }

    @Override
    public ContactInterface getContact() {
        return contact;
    }

    @Override
    public NotJoyrideState getNotJoyrideState() {
        // Only "pending" gives PENDING; "invite" and any other text give TO_INVITE. A null state
        // throws NullPointerException at the switch.
        String type = state;
        switch (type) {
            case "invite":
                return NotJoyrideState.TO_INVITE;
            case "pending":
                return NotJoyrideState.PENDING;
            default:
                return NotJoyrideState.TO_INVITE;
        }
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public boolean matches(String prefix) {
        // The number needs only to contain the prefix, while both names must start with it after
        // lowercasing, e.g. number "98765" matches prefix "876". The prefix itself is not
        // lowercased, so "Ann" never matches a name. A null contact throws here.
        return (!TextUtils.isEmpty(this.number)
                && this.number.contains(prefix))
                || (!TextUtils.isEmpty(this.contact.name)
                && this.contact.name.toLowerCase().startsWith(prefix)
                || ((!TextUtils.isEmpty(this.name))
                && this.name.toLowerCase().startsWith(prefix)));
    }

    @Override
    public int compareTo(@NonNull Object other) {
        // Any other argument type throws ClassCastException.
        ContactFriend o = (ContactFriend) other;

        // Compare the names
        int result = 1;
        String entry = contact.getName();
        String other_entry = o.contact.getName();

        // A name starting with a letter sorts before one that does not, e.g. "Ann" against "42"
        // gives -1. Two letter-initial names use case-sensitive String.compareTo. An empty name
        // throws at charAt(0).
        if(Character.isLetter(entry.charAt(0)) && !Character.isLetter(other_entry.charAt(0))) {
            result = -1;
        } else if(!Character.isLetter(entry.charAt(0)) && Character.isLetter(other_entry.charAt(0))) {
            result = 1;
        } else if(Character.isLetter(entry.charAt(0)) && Character.isLetter(other_entry.charAt(0))) {
            result = entry.compareTo(other_entry);
        } else {
            // Neither starts with a letter: a digit comes first, e.g. "42" against "#x" gives -1,
            // else plain string order.
            if(Character.isDigit(entry.charAt(0)) && !Character.isDigit(other_entry.charAt(0))) {
                result = -1;
            } else if(!Character.isDigit(entry.charAt(0)) && Character.isDigit(other_entry.charAt(0))) {
                result = 1;
            } else {
                result = entry.compareTo(other_entry);
            }
        }

        return(result);
    }

    /**
     * Leaves every field null until they are set, for example by Gson.
     */
    public ContactFriend() {

    }
}
