/*
 * Bundles a user with a contact list and a server reset flag. getSubset cuts out a page of
 * contacts for the same user, which suits sending a large list in parts.
 */
package com.draviria.joyride.contacts.model;

import com.draviria.joyride.models.user.UserModel;

import java.util.List;

public class ContactsModel {
    public UserModel user;
    public List<ContactModel> contacts;
    public Integer resetContactsOnServer;

    public List<ContactModel> getContacts() {
        return contacts;
    }

    /**
     * The page is a subList view sharing the original list, and resetContactsOnServer is not
     * carried over, so the subset reports false. An offset past the list size throws
     * IndexOutOfBoundsException.
     */
    public ContactsModel getSubset(int offset, int size) {
        ContactsModel contactsModel = new ContactsModel();
        contactsModel.user = this.user;

        // Clamps the end to the list size; with 25 contacts, offset 20 and size 10 give contacts
        // 20 to 24.
        int max = offset + size > contacts.size() ? contacts.size() : offset + size;
        contactsModel.contacts = contacts.subList(offset, max);
        return contactsModel;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * True only for the value 1; null or any other number gives false.
     */
    public boolean isResetContactsOnServer() {
        return resetContactsOnServer != null && resetContactsOnServer == 1;
    }

    public void setContacts(List<ContactModel> contacts) {
        this.contacts = contacts;
    }

    public void setResetContactsOnServer(Integer resetContactsOnServer) {
        this.resetContactsOnServer = resetContactsOnServer;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }
}
