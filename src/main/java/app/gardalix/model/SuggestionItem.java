/*
 * Suggestion row with code 101 holding a ContactItem, a state string, details and an optional
 * User, and Gson can fill it through the no-argument constructor. The state string is turned into
 * a SuggestionState on demand. matches() tests address-book names, details, phone text and contact
 * name.
 */
package app.gardalix.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.gardalix.interfaces.ContactInterface;
import com.draviria.joyride.gardalix.interfaces.SuggestionInterface;
import com.draviria.joyride.models.user.User;

import app.gardalix.state.SuggestionState;

public class SuggestionItem implements SuggestionInterface {

    @SerializedName("contact_id")
    public ContactItem contact;

    @SerializedName("state")
    public String state;

    @SerializedName("details")
    public String details;

    public User user;

    public SuggestionItem() {
    }

    public SuggestionItem(ContactItem contact, String state, String details, User user) {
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
     * NullPointerException.
     */
    @Override
    public SuggestionState getSuggestionState() {
        switch (state) {
            case "add":
                return SuggestionState.TO_ADD;

            case "invite":
                return SuggestionState.TO_INVITE;

            case "sent":
                return SuggestionState.SENT;

            default:
                return SuggestionState.TO_ADD;
        }
    }

    @Override
    public int getType() {
        return 101;
    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Checks in the same order as JoyrideItem.matches, but reads the details field directly, so
     * details must be non-null. Outside the address-book branch the query is used as passed:
     * details Work matches query wo but not WO.
     */
    @Override
    public boolean matches(String query) {
        if (user == null || user.getAbContact() == null) {
            return (details.toLowerCase().startsWith(query) || (user != null && user.getPhoneText().contains(query)) || contact.getName().toLowerCase().startsWith(query));
        }


        ContactModel model = user.getAbContact();

        // First and last names each get a case-insensitive prefix test, and an empty name is
        // skipped.
        if (!TextUtils.isEmpty(model.getUserABFirstName())
                && model.getUserABFirstName().toLowerCase().startsWith(query.toLowerCase())) {
            return true;
        }

        if (!TextUtils.isEmpty(model.getUserABLastName())
                && model.getUserABLastName().toLowerCase().startsWith(query.toLowerCase())) {
            return true;
        }

        return details.toLowerCase().startsWith(query) || user.getPhoneText().contains(query) || contact.getName().toLowerCase().startsWith(query);
    }
}
