/*
 * Name and photo URL pair that Gson maps to the JSON keys name and photo_url, returned through
 * ContactInterface getters. RequestItem builds one from a User.
 */
package app.gardalix.model;

import com.google.gson.annotations.SerializedName;
import com.draviria.joyride.gardalix.interfaces.ContactInterface;

public class ContactItem implements ContactInterface {

    @SerializedName("name")
    public String name;

    @SerializedName("photo_url")
    public String photoUrl;

    public ContactItem(String name, String photoUrl) {
        this.name = name;
        this.photoUrl = photoUrl;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

}
