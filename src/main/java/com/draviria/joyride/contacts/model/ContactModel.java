/*
 * Holds one address-book contact: name parts, a primary phone with an optional list of all phones,
 * emails, and social signals that feed an invite prospect score. Search matches a name prefix or a
 * phone containment, and equality and hashing key on the primary phone, then the first email.
 * Setting the birthday, social profiles or contact image recomputes the score.
 * initializeSocialProperties derives the emoji count first and then the score, so it belongs after
 * the name fields are set. The class is Parcelable, with one field order shared by writeToParcel
 * and the Parcel constructor; the list of all phones is not written.
 */
package com.draviria.joyride.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.support.AppUtils;
import app.util.Utils;

public class ContactModel implements Parcelable {

    /**
     * isSpam compares the lowercased first name against these entries for an exact match, not a
     * substring; the list is public, static and mutable, so additions affect every contact.
     */
    public static List<String> SPAM_CONTACT_LIST = new ArrayList<String>();

    static {
        SPAM_CONTACT_LIST.add("spam");
        SPAM_CONTACT_LIST.add("identified as spam");
        SPAM_CONTACT_LIST.add("identified by eyecon");
        SPAM_CONTACT_LIST.add("");

    }

    /**
     * Stays null until addPhone or the setter fills it; once it holds more than one number, phone
     * search uses it instead of userABPhoneNo. Being transient, it is not written to a Parcel.
     */
    public transient List<String> allphoneNumbers;
    public String userABContactId;
    public String namePrefix;
    public String userABFirstName;
    public String middleName;
    public String userABLastName;
    public String nameSuffix;
    /**
     * The primary phone; it is the first key for equals and hashCode and drives the number rules
     * in isSpam.
     */
    public String userABPhoneNo;

    public List<String> emailAddresses;
    public boolean notificationsMuted;

    //Social properties
    public String socialStatus;
    public String birthday;
    public int emojiCount;
    public Integer hasImage;
    public List<String> socialProfiles;
    /**
     * Null means no score was computed; the getter then returns 0, and the Parcel form writes a
     * presence byte before the value.
     */
    public Integer inviteProspectScore;
    public String contactImage;

    /**
     * Only the id, name parts and email list are set; the phone and social fields keep their
     * defaults, and the list is kept by reference, not copied.
     */
    public ContactModel(String userABContactId, String namePrefix, String userABFirstName, String middleName,
                        String userABLastName, String nameSuffix,
                        List<String> emailAddresses) {
        this.userABContactId = userABContactId;
        this.namePrefix = namePrefix;
        this.userABFirstName = userABFirstName;
        this.middleName = middleName;
        this.userABLastName = userABLastName;
        this.nameSuffix = nameSuffix;
        this.emailAddresses = emailAddresses;
    }

    public static final Creator<ContactModel> CREATOR = new Creator<ContactModel>() {
        @Override
        public ContactModel createFromParcel(Parcel in) {
            return new ContactModel(in);
        }

        @Override
        public ContactModel[] newArray(int size) {
            return new ContactModel[size];
        }
    };

    /**
     * Matches a case-insensitive substring in each field and returns true at the first hit; an
     * empty list gives false.
     */
    private boolean checkForText(String searchText, List<String> fields) {
        for (String field : fields) {
            if (field.toLowerCase().contains(searchText.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean checkEmails(String searchText) {
        return checkForText(searchText, emailAddresses);
    }

    /**
     * Matches a case-insensitive prefix of the first, middle or last name or of getFullName; for
     * "John Smith", "smi" and "john s" both match, but "ohn" does not.
     */
    private boolean nameStartsWith(String nameFilter) {
        if ((userABFirstName != null && userABFirstName.toLowerCase().startsWith(nameFilter.toLowerCase())) ||
                (middleName != null && middleName.toLowerCase().startsWith(nameFilter.toLowerCase())) ||
                (userABLastName != null && userABLastName.toLowerCase().startsWith(nameFilter.toLowerCase())) ||
                getFullName().toLowerCase().startsWith(nameFilter.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty filter never matches. With no list or a one-entry list, only userABPhoneNo is
     * compared; with more entries the list is scanned.
     */
    private boolean checkPhoneNumbers(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return false;
        }
        boolean hasNumber = false;
        if (this.allphoneNumbers == null || this.allphoneNumbers.size() == 1) {
            String phone = this.userABPhoneNo;
            if (phone != null) {
                phone = AppUtils.digitsOnly(phone);
                if (phone != null) {
                    // Containment goes both ways. With stored digits 9876543210, the filter 6543
                    // matches because the phone contains it, and 919876543210 matches because it
                    // contains the phone.
                    hasNumber = phone.contains(filter) || filter.contains(phone);
                }

            }
        } else if (this.allphoneNumbers != null && this.allphoneNumbers.size() > 1) {
            // Only the first number that normalizes successfully is compared.
            for (String phone : this.allphoneNumbers) {
                phone = AppUtils.digitsOnly(phone);
                if (phone != null) {
                    hasNumber = phone.contains(filter) || filter.contains(phone);
                    break;
                }
            }
        }
        return hasNumber;
    }

    /**
     * Name matching runs first, and the phone check runs only when no name part matches.
     */
    public boolean containsNameOrNumber(String nameOrNumber) {
        return nameStartsWith(nameOrNumber) ||
                checkPhoneNumbers(nameOrNumber);
    }

    /**
     * The first call creates the list and promotes the number to primary only when no primary
     * phone exists; later calls just append. A contact built with a primary phone and then given
     * one number therefore ends with a one-entry list, and search still uses the primary phone.
     */
    public void addPhone(String phoneNumber) {
        if (allphoneNumbers == null) {
            allphoneNumbers = new LinkedList<>();
            if (TextUtils.isEmpty(userABPhoneNo)) {
                userABPhoneNo = phoneNumber;
            }
        }
        allphoneNumbers.add(phoneNumber);
    }

    /**
     * The key is the phone compared ignoring case, else, when neither has a phone, the first email.
     * A contact with neither equals only itself.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
            return false;
        if (object == this)
            return true;
        if (!(object instanceof ContactModel))
            return false;

        if (!TextUtils.isEmpty(this.userABPhoneNo))
            return this.userABPhoneNo.equalsIgnoreCase(((ContactModel) object).userABPhoneNo);
        else if (!TextUtils.isEmpty(this.getFirstEmail()) && TextUtils.isEmpty(((ContactModel) object).userABPhoneNo))
            return this.getFirstEmail().equalsIgnoreCase(((ContactModel) object).getFirstEmail());

        return false;
    }

    /**
     * Uses the same key order as equals: the lowercased primary phone, else the lowercased first
     * email, else the full name, else identity.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(this.userABPhoneNo))
            return userABPhoneNo.toLowerCase(Locale.ROOT).hashCode();
        else if (!TextUtils.isEmpty(this.getFirstEmail()))
            return getFirstEmail().toLowerCase(Locale.ROOT).hashCode();
        else if (!TextUtils.isEmpty(this.getFullName()))
            return getFullName().hashCode();

        return super.hashCode();
    }

    /**
     * Null name parts concatenate as the text "null", which holds no emoji and so does not change
     * the difference.
     */
    private void calculateAndSetEmojiCount() {
        String name = this.userABFirstName + this.middleName + this.userABLastName;
        String nameWithoutEmoji = EmojiParser.removeAllEmojis(name);
        // The count is the drop in UTF-16 length, so an emoji stored as a surrogate pair adds 2.
        // When nothing is removed, the previous emojiCount is kept, not reset to 0.
        if (name.length() > nameWithoutEmoji.length()) {
            this.setEmojiCount(name.length() - nameWithoutEmoji.length());
        }
    }

    /**
     * The emoji count must come first because the score reads emojiCount.
     */
    public void initializeSocialProperties() {
        calculateAndSetEmojiCount();
        calcAndSetInviteProspectScore();
    }

    /**
     * Worked example: with an image (hasImage 1), a birthday and one social profile, the score is
     * 15 + 100 + 30 = 145 before any emoji term.
     */
    public void calcAndSetInviteProspectScore() {
        int score = 0;
        if (hasImage != null && hasImage == 1)
            score = 15;
        if (!TextUtils.isEmpty(birthday))
            score += 100;
        if (socialProfiles != null && socialProfiles.size() > 0)
            score += 30;
        // The emoji term replaces the running score with the result of Utils.productSum, which
        // receives the emoji count and the current score.
        if (emojiCount > 0)
            score = Utils.productSum(emojiCount, 8, 10, score);
        setInviteProspectScore(score);
    }

    /**
     * Copies only the id, name parts and the same email list reference; phones, social fields and
     * the score are left at defaults.
     */
    public ContactModel cloneBasicProperties() {
        return new ContactModel(this.userABContactId, this.namePrefix, this.userABFirstName, this.middleName,
                this.userABLastName, this.nameSuffix, this.emailAddresses);
    }

    public List<String> getAllphoneNumbers() {
        return allphoneNumbers;
    }

    public void setAllphoneNumbers(List<String> allphoneNumbers) {
        this.allphoneNumbers = allphoneNumbers;
    }

    public String getUserABContactId() {
        return userABContactId;
    }

    public void setUserABContactId(String userABContactId) {
        this.userABContactId = userABContactId;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getUserABFirstName() {
        return userABFirstName;
    }

    public void setUserABFirstName(String userABFirstName) {
        this.userABFirstName = userABFirstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getUserABLastName() {
        return userABLastName;
    }

    public void setUserABLastName(String userABLastName) {
        this.userABLastName = userABLastName;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }

    public String getUserABPhoneNo() {
        return userABPhoneNo;
    }

    public void setUserABPhoneNo(String userABPhoneNo) {
        this.userABPhoneNo = userABPhoneNo;
    }

    public List<String> getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(List<String> emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public String getSocialStatus() {
        return socialStatus;
    }

    public void setSocialStatus(String socialStatus) {
        this.socialStatus = socialStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Recomputes the score so the birthday bonus follows the new value.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
        calcAndSetInviteProspectScore();
    }

    public int getEmojiCount() {
        return emojiCount;
    }

    public void setEmojiCount(int emojiCount) {
        this.emojiCount = emojiCount;
    }

    public Integer getHasImage() {
        return hasImage;
    }

    /**
     * Unlike setContactImage, this does not recompute the score; call
     * calcAndSetInviteProspectScore afterwards if the image bonus should change.
     */
    public void setHasImage(Integer hasImage) {
        this.hasImage = hasImage;
    }

    public List<String> getSocialProfiles() {
        return socialProfiles;
    }

    /**
     * Recomputes the score so the social-profile bonus follows the new list.
     */
    public void setSocialProfiles(List<String> socialProfiles) {
        this.socialProfiles = socialProfiles;
        calcAndSetInviteProspectScore();
    }

    public int getInviteProspectScore() {
        return inviteProspectScore == null ? 0 : inviteProspectScore;
    }

    public void setInviteProspectScore(int inviteProspectScore) {
        this.inviteProspectScore = inviteProspectScore;
    }

    public boolean isNotificationsMutedBOOL() {
        return notificationsMuted;
    }

    public void setNotificationsMutedBOOL(boolean notificationsMuted) {
        this.notificationsMuted = notificationsMuted;
    }

    /**
     * Returns "" when the list is null or empty, so callers can test the result with
     * TextUtils.isEmpty.
     */
    public String getFirstEmail() {
        String email = "";
        if (emailAddresses != null && emailAddresses.size() > 0) {
            email = emailAddresses.get(0);
        }
        return email;
    }

    /**
     * Prefers the first name, falls back to the last name, and returns "" when both are empty;
     * middle name, prefix and suffix are ignored.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(userABFirstName)) {
            return userABFirstName;
        } else if (!TextUtils.isEmpty(userABLastName)) {
            return userABLastName;
        }
        return "";
    }

    public String getDisplayNameForLaunchPad() {
        return getFullName();
    }

    /**
     * Joins only the first and last names with a space and trims; with first empty and last
     * "Smith" the buffer is " Smith", which becomes "Smith".
     */
    public String getFullName() {
        StringBuilder buffer = new StringBuilder("");
        if (!TextUtils.isEmpty(userABFirstName))
            buffer.append(userABFirstName);
        if (!TextUtils.isEmpty(userABLastName))
            buffer.append(" ").append(userABLastName);
        return buffer.toString().trim();
    }

    public String getContactImage() {
        return contactImage;
    }

    /**
     * hasImage is set before the recompute so the 15-point image bonus matches the new image; null
     * clears it to 0.
     */
    public void setContactImage(String contactImage) {
        if (contactImage != null) {
            this.setHasImage(1);
        } else {
            this.setHasImage(0);
        }
        this.contactImage = contactImage;
        calcAndSetInviteProspectScore();
    }

    public boolean isSpam() {
        return isSpam(true, true);
    }

    /**
     * Name rules run first and can only return true. An empty full name or a listed first name
     * makes the contact spam.
     */
    public boolean isSpam(boolean checkName, boolean checkNumber) {
        boolean spam = false;
        if (checkName) {
            if (TextUtils.isEmpty(getFullName())) {
                return true;
            }
            if (userABFirstName != null && SPAM_CONTACT_LIST.contains(userABFirstName.toLowerCase())) {
                return true;
            }
        }
        if (checkNumber) {
            if (TextUtils.isEmpty(userABPhoneNo)) {
                // Without a phone, the contact counts as spam only when it also has no email.
                spam = TextUtils.isEmpty(getFirstEmail());
            } else {
                // A primary phone starting with * or # is spam; every other non-empty primary
                // phone leads to false.
                if (userABPhoneNo.startsWith("*") || userABPhoneNo.startsWith("#")) {
                    return true;
                } else if (!userABPhoneNo.matches(".*[a-zA-Z]+.*")) {
                    return false;
                }
            }
        }
        return spam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userABContactId);
        dest.writeString(namePrefix);
        dest.writeString(userABFirstName);
        dest.writeString(middleName);
        dest.writeString(userABLastName);
        dest.writeString(nameSuffix);
        dest.writeString(userABPhoneNo);
        dest.writeStringList(emailAddresses);
        dest.writeByte((byte) (notificationsMuted ? 1 : 0));
        dest.writeString(socialStatus);
        dest.writeString(birthday);
        dest.writeInt(emojiCount);
        if (hasImage == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(hasImage);
        }
        dest.writeStringList(socialProfiles);
        if (inviteProspectScore == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(inviteProspectScore);
        }
        dest.writeString(contactImage);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; allphoneNumbers is not in the
     * Parcel and stays null.
     */
    public ContactModel(Parcel in) {
        userABContactId = in.readString();
        namePrefix = in.readString();
        userABFirstName = in.readString();
        middleName = in.readString();
        userABLastName = in.readString();
        nameSuffix = in.readString();
        userABPhoneNo = in.readString();
        emailAddresses = in.createStringArrayList();
        notificationsMuted = in.readByte() != 0;
        socialStatus = in.readString();
        birthday = in.readString();
        emojiCount = in.readInt();
        if (in.readByte() == 0) {
            hasImage = null;
        } else {
            hasImage = in.readInt();
        }
        socialProfiles = in.createStringArrayList();
        if (in.readByte() == 0) {
            inviteProspectScore = null;
        } else {
            inviteProspectScore = in.readInt();
        }
        contactImage = in.readString();
    }
}
