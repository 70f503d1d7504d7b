/*
 * Pairs a contact with a mutable selected flag, so a list can track which contacts are selected.
 */
package com.draviria.joyride.task.models;

import com.draviria.joyride.contacts.model.ContactModel;

public class ContactModelWrapper {
    public ContactModel contactModel;
    public boolean isSelected;

    public ContactModelWrapper(ContactModel contactModel, boolean isSelected) {
        this.contactModel = contactModel;
        this.isSelected = isSelected;
    }
}
