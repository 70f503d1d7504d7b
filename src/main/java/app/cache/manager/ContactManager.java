/*
 * Keeps the local contact table in step with the address book and marks which contacts match
 * in-app users. saveContacts replaces the whole table with entities built from contact models,
 * each starting with isNotJoyride true. It can then call updateJoyrideFlags, which clears the flag
 * on rows whose phone number matches an in-app user's address-book phone number.
 * getNotJoyrideContactEntities queries the stored rows, getNotJoyrideContacts unwraps their
 * models, and getJoyrideContacts filters those further by number pattern. One lazily created
 * shared instance is reached through the Companion.
 */
package app.cache.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.contacts.model.ContactModel;
import com.draviria.joyride.valnorix.ValnoRixData;
import com.draviria.joyride.models.user.User;

import app.cache.entity.ContactEntity;
import app.valnorix.FriendManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContactManager {

    public ContactManager() {
    }

    public ContactManager(DefaultConstructorMarker marker) {
    }

    public final void saveContacts(@NonNull List<? extends ContactModel> contactModels, boolean isJoyrideFlagReset)  {
        if (contactModels == null) {
            Intrinsics.checkParameterIsNotNull(null, "contactModels");
            throw null;
        }
        // Takes its lock from the same Reflection.getOrCreateKotlinClass call that
        // getNotJoyrideContactEntities uses, around the build, the table replacement and the flag
        // update.
        synchronized (Reflection.getOrCreateKotlinClass(ContactManager.class)) {
            List<ContactEntity> newEntities = new ArrayList<>();
            for (int index = 0; index < contactModels.size(); index++) {
                ContactModel contactModel = contactModels.get(index);
                // Mask 255 starts every field at its default, so isNotJoyride is true and stays so
                // unless updateJoyrideFlags finds a match.
                ContactEntity contactEntity = new ContactEntity(null, null, null, null, null, null, null, false, 255);
                // TextUtils.isEmpty is true for null or empty strings, so contacts with no phone
                // number are not stored at all.
                if (!TextUtils.isEmpty(contactModel.getUserABPhoneNo())) {
                    contactEntity.phoneNumber = contactModel.getUserABPhoneNo();
                    String userABFirstName = contactModel.getUserABFirstName();
                    if (userABFirstName != null) {
                        contactEntity.firstName = userABFirstName;
                    }
                    String userABLastName = contactModel.getUserABLastName();
                    if (userABLastName != null) {
                        contactEntity.lastName = userABLastName;
                    }
                    List<String> emailAddresses = contactModel.getEmailAddresses();
                    // Only the first email address is kept. A null or empty list gives a null email.
                    contactEntity.email = emailAddresses != null && !emailAddresses.isEmpty() ? emailAddresses.get(0) : null;
                    // Each entity reads the clock separately, so times within one batch can differ
                    // slightly.
                    contactEntity.lastUpdated = Long.valueOf(System.currentTimeMillis());
                    contactEntity.contactModel = contactModel;
                    newEntities.add(contactEntity);
                }
            }
            // The table is cleared before the insert, so afterwards it holds only this batch; an
            // input with no phone numbers leaves it empty.
            JoyrideApplication.getDatabase().contactDao().deleteAll();
            JoyrideApplication.getDatabase().contactDao().insert(newEntities);
            // Flags are recomputed only when asked and when FriendManager already has data;
            // otherwise every new row keeps isNotJoyride true.
            if (isJoyrideFlagReset) {
                FriendManager valnoRixManager = FriendManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(valnoRixManager, "FriendManager.getInstance()");
                ValnoRixData valnoRixData = valnoRixManager.getValnoRixData();
                if (valnoRixData != null) {
                    updateJoyrideFlags(valnoRixData);
                }
            }
        }
    }

    public final void updateJoyrideFlags(ValnoRixData valnoRixData) {
        if (valnoRixData == null) {
            Intrinsics.checkParameterIsNotNull(null, "valnoRixData");
            throw null;
        }
        // A null or empty in-app list returns without reading or writing the contact table.
        Collection inAppContactsList = valnoRixData.getInAppContactsList();
        if (!(inAppContactsList == null || inAppContactsList.isEmpty())) {
            List<ContactEntity> contactEntities = JoyrideApplication.getDatabase().contactDao().getAllContactEntitiesOrderByFirstName();
            if (contactEntities.size() > 0) {

                for (ContactEntity contactEntity : contactEntities) {
                    ContactModel contactModel = contactEntity.contactModel;
                    if (contactModel != null) {
                        // Each contact is checked against every in-app user in turn, stopping at
                        // the first match. The list is fetched again for each contact, so 500
                        // contacts and 40 users can take up to 20,000 comparisons.
                        Iterator it = valnoRixData.getInAppContactsList().iterator();
                        while (it.hasNext()) {
                            User user = (User) it.next();
                            // A null user, or a user without an address-book contact, makes these
                            // checks throw and aborts the whole update before anything is written.
                            Intrinsics.checkExpressionValueIsNotNull(user, "user");
                            ContactModel inAppContact = user.getAbContact();
                            Intrinsics.checkExpressionValueIsNotNull(inAppContact, "inAppContact");
                            // Numbers are compared ignoring case but otherwise exactly, so
                            // "+919876543210" and "9876543210" do not match.
                            if (StringsKt.equals(inAppContact.getUserABPhoneNo(), contactModel.getUserABPhoneNo(), true)) {
                                // The flag is only cleared here and never set back to true, so a
                                // fresh true state depends on saveContacts rebuilding the rows
                                // first.
                                contactEntity.isNotJoyride = false;
                                break;
                            }
                        }
                    }
                }
            }
            // Every row that was read is written back, changed or not.
            JoyrideApplication.getDatabase().contactDao().insertOrUpdate(contactEntities);
        }
    }

    // Keeps contacts whose number looks like an Indian mobile number (starts with 6-9, optionally after 0, 91 or +91).
    public final List<ContactModel> getJoyrideContacts() {
        Iterable iterable = getNotJoyrideContacts();
        Collection arrayList = new ArrayList();
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ContactModel contact = (ContactModel) element;
            String phoneNumber = contact.getUserABPhoneNo();
            boolean found = false;
            // "9876543210" (10 characters, starting with 9) and "09876543210" (11 characters,
            // starting with 09) pass this branch. "+919876543210" passes the next branch on its
            // prefix alone, because that branch has no length check. "5876543210" fails both. A
            // null phone number throws at length().
            if (phoneNumber.length() == 10 && (StringsKt.startsWith(phoneNumber, "9", false) || StringsKt.startsWith(phoneNumber, "8", false) || StringsKt.startsWith(phoneNumber, "7", false) || StringsKt.startsWith(phoneNumber, "6", false)) || phoneNumber.length() == 11 && (StringsKt.startsWith(phoneNumber, "09", false) || StringsKt.startsWith(phoneNumber, "08", false) || StringsKt.startsWith(phoneNumber, "07", false) || StringsKt.startsWith(phoneNumber, "06", false))) {
                found = true;
            } else if (StringsKt.startsWith(phoneNumber, "+919", false) || StringsKt.startsWith(phoneNumber, "919", false) || StringsKt.startsWith(phoneNumber, "+918", false) || StringsKt.startsWith(phoneNumber, "918", false) || StringsKt.startsWith(phoneNumber, "+917", false) || StringsKt.startsWith(phoneNumber, "917", false) || StringsKt.startsWith(phoneNumber, "+916", false) || StringsKt.startsWith(phoneNumber, "916", false)) {
                found = true;
            }
            if (found) {
                arrayList.add(element);
            }
        }
        return (List) arrayList;
    }

    public final List<ContactModel> getNotJoyrideContacts() {
        // A null argument becomes an empty list inside getNotJoyrideContactEntities.
        List notJoyrideContactEntities = getNotJoyrideContactEntities(null);
        ArrayList<ContactModel> arrayList = new ArrayList<>();
        for (Iterator iterator = notJoyrideContactEntities.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            ContactModel contactModel = ((ContactEntity) element).contactModel;
            // Rows without a stored ContactModel are dropped, so the result can be shorter than
            // the number of rows.
            if (contactModel != null) {
                arrayList.add(contactModel);
            }
        }
        return arrayList;
    }

    public final List<ContactEntity> getNotJoyrideContactEntities(List<String> contacts) {
        List<ContactEntity> allNotJoyRideContactsEntities;
        synchronized (Reflection.getOrCreateKotlinClass(ContactManager.class)) {
            // A null list is swapped for an empty one before the query, so the DAO never receives
            // null.
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            allNotJoyRideContactsEntities = JoyrideApplication.getDatabase().contactDao().getAllNotJoyRideContactsEntities(contacts);
        }
        return allNotJoyRideContactsEntities;
    }

    public static final Companion companion = new Companion(null);
    /**
     * The field is volatile, so a thread that reads a non-null instance also sees it fully
     * constructed; the double-checked locking in getInstance relies on this.
     */
    public static volatile ContactManager instance;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final ContactManager getInstance() {
            ContactManager instance = ContactManager.instance;
            // The unlocked read serves the common case. The second read inside the lock stops two
            // threads that both saw null from building two instances.
            if (instance == null) {
                synchronized (this) {
                    instance =ContactManager.instance;
                    if (instance == null) {
                        instance =new ContactManager((DefaultConstructorMarker) null);
                        ContactManager.instance= instance;
                    }
                }
            }
            return instance;
        }

        /**
         * Replaces the shared instance for later getInstance calls; passing null makes the next
         * call build a new one.
         */
        public final void setInstance(ContactManager instance) {
            ContactManager.instance = instance;
        }
    }


    public static final ContactManager getInstance() {
        return companion.getInstance();
    }
}
