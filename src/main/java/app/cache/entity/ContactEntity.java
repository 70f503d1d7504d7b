/*
 * Maps one address-book contact to a row of CONTACT_ENTITY, indexed on PHONE_NUMBER. Each row
 * stores the phone number, both names, one email, the whole ContactModel, a last-updated time and
 * an isNotJoyride flag. A masked constructor fills defaults bit by bit. ContactManager builds its
 * entities with mask 255, so isNotJoyride starts as true until a later pass clears it. equals,
 * hashCode and toString cover all eight fields.
 */
package app.cache.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.draviria.joyride.contacts.model.ContactModel;

import kotlin.jvm.internal.Intrinsics;

@Entity(indices = @Index(value = "PHONE_NUMBER", name = "IDX_CONTACT_ENTITY_PHONE_NUMBER"), tableName = "CONTACT_ENTITY")
public final class ContactEntity {
    public ContactEntity(Long id, String phoneNumber, String firstName, String lastName, String email, ContactModel contactModel, Long lastUpdated, boolean isNotJoyride) {
        this.id = id;
        this.phoneNumber = phoneNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.contactModel = contactModel;
        this.lastUpdated = lastUpdated;
        this.isNotJoyride = isNotJoyride;
    }

    @ColumnInfo(name = "_id")
    @PrimaryKey
    public Long id;

    @ColumnInfo(name = "PHONE_NUMBER")
    public String phoneNumber;

    @ColumnInfo(name = "FIRST_NAME")
    public String firstName;

    @ColumnInfo(name = "LAST_NAME")
    public String lastName;

    @ColumnInfo(name = "EMAIL")
    public String email;

    @ColumnInfo(name = "CONTACT_MODEL")
    public ContactModel contactModel;

    @ColumnInfo(name = "LAST_UPDATED")
    public Long lastUpdated;

    @ColumnInfo(name = "IS_NOT_JOYRIDE")
    public boolean isNotJoyride;

    public final boolean isNotJoyride() {
        return isNotJoyride;
    }

    // Each set bit in mask replaces the matching argument with its default (null, or true for isNotJoyride).
    public ContactEntity(Long id, String phoneNumber, String firstName, String lastName, String email, ContactModel contactModel, Long lastUpdated, boolean isNotJoyride, int mask) {
        // Bits follow argument order: 1 id, 2 phoneNumber, 4 firstName, 8 lastName, 0x10 email,
        // 0x20 contactModel, 0x40 lastUpdated, 0x80 isNotJoyride. Bit 0x40 is tested with == 0 and
        // swapped branches, which has the same effect.
        this((mask & 1) != 0 ? null : id, (mask & 2) != 0 ? null : phoneNumber, (mask & 4) != 0 ? null : firstName,
                (mask & 8) != 0 ? null : lastName, (mask & 0x10) != 0 ? null : email,
                (mask & 0x20) != 0 ? null : contactModel, (mask & 0x40) == 0 ? lastUpdated : null,
                (mask & 0x80) != 0 ? true : isNotJoyride);
    }

    public ContactEntity() {
        // Mask 255 sets all eight bits, so the false passed here is replaced: a default entity has
        // every field null and isNotJoyride true.
        this(null, null, null, null, null, null, null, false, 255);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ContactEntity) {
                ContactEntity other = (ContactEntity) o;
                // Strings compare case-sensitively, nulls match each other, and contactModel
                // relies on ContactModel's own equals.
                if (Intrinsics.areEqual(id, other.id) && Intrinsics.areEqual((Object) phoneNumber, (Object) other.phoneNumber)
                        && Intrinsics.areEqual((Object) firstName, (Object) other.firstName)
                        && Intrinsics.areEqual((Object) lastName, (Object) other.lastName)
                        && Intrinsics.areEqual((Object) email, (Object) other.email) && Intrinsics.areEqual(contactModel, other.contactModel)
                        && Intrinsics.areEqual(lastUpdated, other.lastUpdated) && isNotJoyride == other.isNotJoyride) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Long id = this.id;
        // Builds a 31-multiplier chain in field order, with 0 for a null field and 1 or 0 for the
        // flag. An entity with only id 2 set and the flag false hashes to 2 * 31^7, wrapped to
        // int.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String phoneNumber = this.phoneNumber;
        result = (result + (phoneNumber != null ? phoneNumber.hashCode() : 0)) * 31;
        String firstName = this.firstName;
        result = (result + (firstName != null ? firstName.hashCode() : 0)) * 31;
        String lastName = this.lastName;
        result = (result + (lastName != null ? lastName.hashCode() : 0)) * 31;
        String email = this.email;
        result = (result + (email != null ? email.hashCode() : 0)) * 31;
        ContactModel contactModel = this.contactModel;
        result = (result + (contactModel != null ? contactModel.hashCode() : 0)) * 31;
        Long lastUpdated = this.lastUpdated;
        result = (result + (lastUpdated != null ? lastUpdated.hashCode() : 0)) * 31;
        return result + (isNotJoyride ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("ContactEntity(id=").append(id).append(", phoneNumber=").append(phoneNumber)
                .append(", firstName=").append(firstName).append(", lastName=").append(lastName)
                .append(", email=").append(email).append(", contactModel=").append(contactModel)
                .append(", lastUpdated=").append(lastUpdated).append(", isNotJoyride=").append(isNotJoyride)
                .append(")").toString();
    }
}
