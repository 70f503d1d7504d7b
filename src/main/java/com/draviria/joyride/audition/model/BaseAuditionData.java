/*
 * A Parcelable model holding the fields common to audition kinds, plus a Gson adapter. On read,
 * the adapter picks a concrete subclass from the auditionType property. On write, it builds the
 * JSON by hand only for plain base instances and delegates anything else to Gson's context.
 */
package com.draviria.joyride.audition.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.draviria.joyride.audition.model.altFullScreen.AltFullScreenAuditionData;
import com.draviria.joyride.audition.model.faceswap.FaceSwapAuditionData;
import com.draviria.joyride.audition.model.gameon.GameOnAuditionData;
import com.draviria.joyride.audition.model.poll.PollAuditionData;

import java.lang.reflect.Type;

import audition.model.AuditionRecordTypes;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class BaseAuditionData implements Parcelable {

    public String auditionType;
    public String link;
    public String name;
    public String videoName;
    public String shareLink;
    public int duration;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other misaligns every later field.
     */
    public BaseAuditionData(Parcel in) {
        auditionType = in.readString();
        link = in.readString();
        name = in.readString();
        videoName = in.readString();
        shareLink = in.readString();
        duration = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel. It always produces the base class, not
     * a subclass.
     */
    public static final Creator<BaseAuditionData> CREATOR = new Creator<BaseAuditionData>() {
        @Override
        public BaseAuditionData createFromParcel(Parcel in) {
            return new BaseAuditionData(in);
        }

        @Override
        public BaseAuditionData[] newArray(int size) {
            return new BaseAuditionData[size];
        }
    };

    public String getAuditionType() {
        return auditionType;
    }

    public void setAuditionType(String auditionType) {
        this.auditionType = auditionType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(auditionType);
        parcel.writeString(link);
        parcel.writeString(name);
        parcel.writeString(videoName);
        parcel.writeString(shareLink);
        parcel.writeInt(duration);
    }

    /**
     * This adapter takes effect only once it is registered with Gson for BaseAuditionData.
     */
    public static class AuditionDataAdapter implements JsonDeserializer<BaseAuditionData>, JsonSerializer<BaseAuditionData> {

        @Override
        public BaseAuditionData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A missing or JSON null value deserializes to null instead of throwing.
            if (json == null || json instanceof JsonNull) {
                return null;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            BaseAuditionData auditionData = null;
            // An object without auditionType gives null rather than a parse error.
            if (!json.getAsJsonObject().has("auditionType")) {
                return null;
            } else {
                // Dispatch on the ordinal of the parsed audition type
                switch (AuditionRecordTypes.typeOf(jsonObject.get("auditionType").getAsString()).ordinal()) {
                    case 0:
                        auditionData = context.deserialize(json, PollAuditionData.class);
                        break;
                    case 4:
                        auditionData = context.deserialize(json, FaceSwapAuditionData.class);
                        break;
                    case 5:
                        auditionData = context.deserialize(json, GameOnAuditionData.class) ;
                        break;
                    case 6:
                        auditionData = context.deserialize(json, AltFullScreenAuditionData.class);
                        break;
                }
            }
            return auditionData;
        }

        @Override
        public JsonElement serialize(BaseAuditionData src, Type typeOfSrc, JsonSerializationContext context) {
            // The exact-class check limits the hand-written JSON to plain base objects. Subclasses
            // go to context.serialize so their extra fields are kept rather than cut down to the
            // six base properties.
            if (src != null && src.getClass() == BaseAuditionData.class) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("auditionType", src.auditionType);
                jsonObject.addProperty("link", src.link);
                jsonObject.addProperty("name", src.name);
                jsonObject.addProperty("videoName", src.videoName);
                jsonObject.addProperty("shareLink", src.shareLink);
                jsonObject.addProperty("duration", src.duration);
                return jsonObject;
            }
            // A null src also ends up here, and Gson's context turns it into JsonNull.
            return context.serialize(src);
        }
    }

}
