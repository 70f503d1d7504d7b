/*
 * Contact row with code 102 linking a ContactItem, a state string, a detail string and an optional
 * User, and Gson can fill it through the no-argument constructor. The state string is turned into
 * a JoyrideState on demand. Search matching tests address-book names, detail, phone text and
 * contact name, and sorting orders items by contact name.
 */
package app.gardalix.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.gardalix.interfaces.ContactInterface;
import com.draviria.joyride.gardalix.interfaces.JoyrideInterface;
import com.draviria.joyride.models.user.User;

import app.gardalix.state.JoyrideState;

public class JoyrideItem implements JoyrideInterface, Comparable {

    @SerializedName("contact_id")
    public ContactItem contact;

    @SerializedName("state")
    public String state;

    @SerializedName("details")
    public String details;

    /**
     * May be null; matches() checks for that before reading it.
     */
    public User user;


    public JoyrideItem() {
    }

    public JoyrideItem(ContactItem contact, String state, String details, User user) {
        this.contact = contact;
        this.state = state;
        this.details = details;
        this.user = user;
    }

    @Override
    public ContactInterface getContact() {
        return contact;
    }

    @Override
    public String getDetail() {
        return details;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Unknown strings fall back to TO_ADD, the same as add. A null state throws
     * NullPointerException, as any switch on a null String does.
     */
    @Override
    public JoyrideState getJoyrideState() {
        switch (state) {
            case "add":
                return JoyrideState.TO_ADD;

            case "pending":
                return JoyrideState.PENDING;

            case "follow":
                return JoyrideState.FOLLOW;

            default:
                return JoyrideState.TO_ADD;
        }
    }

    @Override
    public int getType() {
        return 102;
    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Without an address-book contact, only detail, phone text and contact name are tried. The
     * query is not lowercased there, so those prefix checks succeed only for a lowercase query,
     * and phone text uses a substring test.
     */
    @Override
    public boolean matches(String query) {
        if (user == null || user.getAbContact() == null) {
            return (getDetail().toLowerCase().startsWith(query) || (user != null && user.getPhoneText().contains(query)) || contact.getName().toLowerCase().startsWith(query));
        }

        ContactModel model = user.getAbContact();
        // Address-book names lowercase both sides, so first name Maria with query MA matches
        // because maria starts with ma.
        if (!TextUtils.isEmpty(model.getUserABFirstName())
                && model.getUserABFirstName().toLowerCase().startsWith(query.toLowerCase())) {
            return true;
        }

        if (!TextUtils.isEmpty(model.getUserABLastName())
                && model.getUserABLastName().toLowerCase().startsWith(query.toLowerCase())) {
            return true;
        }
        return getDetail().toLowerCase().startsWith(query) || user.getPhoneText().contains(query) || contact.getName().toLowerCase().startsWith(query);
    }

    /**
     * Orders case-sensitively by contact name. The cast throws ClassCastException when o is not a
     * JoyrideItem.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        JoyrideItem compObj = (JoyrideItem) o;
        return contact.name.compareTo(compObj.contact.name);
    }
}
