/*
 * Holds six strings and one int state, and can pass between Android components as a Parcelable.
 * The fields are public and mutable, and the getters and setters read and write them directly.
 * equals, hashCode and toString all cover the same seven values. writeToParcel writes the values
 * in constructor order, and the nested Creator reads them back in that same order. The mask
 * constructor and copy$default give each position one bit, from 1 for the title to 64 for
 * gameShowName, to decide which value to use.
 */
package com.draviria.joyride.settings.notificationPreference;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationPreferenceModel implements Parcelable {

   public String preferenceTitle;
   public String preferenceTitleIdentifier;
   public final String getPreferenceTitle() {
      return this.preferenceTitle;
   }

   public final void setPreferenceTitle(String preferenceTitle) {
      this.preferenceTitle = preferenceTitle;
   }

   public final String getPreferenceTitleIdentifier() {
      return this.preferenceTitleIdentifier;
   }

   public final void setPreferenceTitleIdentifier(String preferenceTitleIdentifier) {
      this.preferenceTitleIdentifier = preferenceTitleIdentifier;
   }

   public final String getPreferenceSubtitle() {
      return this.preferenceSubtitle;
   }

   public final void setPreferenceSubtitle(String preferenceSubtitle) {
      this.preferenceSubtitle = preferenceSubtitle;
   }

   public final String getPreferenceSubtitleIdentifier() {
      return this.preferenceSubtitleIdentifier;
   }

   public final void setPreferenceSubtitleIdentifier(String preferenceSubtitleIdentifier) {
      this.preferenceSubtitleIdentifier = preferenceSubtitleIdentifier;
   }

   /**
    * imgString and gameShowName have getters only, but their public fields can still be assigned
    * directly.
    */
   public final String getImgString() {
      return this.imgString;
   }

   public final int getSelectedState() {
      return this.selectedState;
   }

   public final void setSelectedState(int selectedState) {
      this.selectedState = selectedState;
   }

   public final String getGameShowName() {
      return this.gameShowName;
   }
   public String preferenceSubtitle;
   public String preferenceSubtitleIdentifier;
   public String imgString;
   public int selectedState;
   public String gameShowName;
   /**
    * Android looks up this static CREATOR to rebuild instances from a Parcel. The null argument
    * fills a marker parameter that the Creator ignores.
    */
   public static final NotificationPreferenceModel.Creator CREATOR = new NotificationPreferenceModel.Creator(null);

   public int describeContents() {
      // Zero declares that the parcel content holds no file descriptors or other special objects.
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      if (parcel != null) {
         // The order here is five strings, then the int, then gameShowName, and it must match the
         // reads in createFromParcel. Adding or moving a value on one side only would shift every
         // value after it.
         parcel.writeString(this.preferenceTitle);
         parcel.writeString(this.preferenceTitleIdentifier);
         parcel.writeString(this.preferenceSubtitle);
         parcel.writeString(this.preferenceSubtitleIdentifier);
         parcel.writeString(this.imgString);
         parcel.writeInt(this.selectedState);
         parcel.writeString(this.gameShowName);
      } else {
         // A null parcel is rejected by the check, which throws an exception naming "parcel". The
         // throw null after it is reached only if the check were to return.
         Intrinsics.checkParameterIsNotNull(null, "parcel");
         throw null;
      }
   }

   public static final class Creator implements android.os.Parcelable.Creator {
      public Creator(DefaultConstructorMarker marker) {
      }

      public Object createFromParcel(Parcel parcel) {
         if (parcel != null) {
            // Java evaluates arguments left to right, so each read lands in the constructor
            // parameter written at that position.
            return new NotificationPreferenceModel(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString());
         } else {
            Intrinsics.checkParameterIsNotNull(null, "parcel");
            throw null;
         }
      }

      public Object[] newArray(int size) {
         // Returns a NotificationPreferenceModel array of the requested size with every slot null.
         return (Object[])(new NotificationPreferenceModel[size]);
      }
   }
   public NotificationPreferenceModel(String preferenceTitle, String preferenceTitleIdentifier, String preferenceSubtitle, String preferenceSubtitleIdentifier, String imgString, int selectedState, String gameShowName) {
      this.preferenceTitle = preferenceTitle;
      this.preferenceTitleIdentifier = preferenceTitleIdentifier;
      this.preferenceSubtitle = preferenceSubtitle;
      this.preferenceSubtitleIdentifier = preferenceSubtitleIdentifier;
      this.imgString = imgString;
      this.selectedState = selectedState;
      this.gameShowName = gameShowName;
   }

   public NotificationPreferenceModel(String preferenceTitle, String preferenceTitleIdentifier, String preferenceSubtitle, String preferenceSubtitleIdentifier, String imgString, int selectedState, String gameShowName, int defaultsMask) {
      // Each set bit swaps in a default. Bits 1, 2, 4, 8, 16 and 64 null the matching string, and
      // bit 32 forces selectedState to 1. For example, mask 36 (32+4) keeps the passed title but
      // gives a null subtitle and state 1.
      this((defaultsMask & 1) != 0 ? (String)null : preferenceTitle, (defaultsMask & 2) != 0 ? (String)null : preferenceTitleIdentifier, (defaultsMask & 4) != 0 ? (String)null : preferenceSubtitle, (defaultsMask & 8) != 0 ? (String)null : preferenceSubtitleIdentifier, (defaultsMask & 16) != 0 ? (String)null : imgString, (defaultsMask & 32) != 0 ? 1 : selectedState, (defaultsMask & 64) != 0 ? (String)null : gameShowName);
   }

   public NotificationPreferenceModel() {
      // 127 sets all seven bits, so this model has every string null and selectedState 1, not the
      // 0 written here.
      this((String)null, (String)null, (String)null, (String)null, (String)null, 0, (String)null, 127);
   }

   // Copies the model; each set bit of the mask keeps the model's own value for that position.
   public static NotificationPreferenceModel copy$default(NotificationPreferenceModel model, String preferenceTitle, String preferenceTitleIdentifier, String preferenceSubtitle, String preferenceSubtitleIdentifier, String imgString, int selectedState, String gameShowName, int defaultsMask) {
      // For example, mask 95 (127 minus 32) takes every value from model except selectedState,
      // which comes from the argument. Mask 0 uses only the arguments.
      return model.copy((defaultsMask & 1) != 0 ? model.preferenceTitle : preferenceTitle, (defaultsMask & 2) != 0 ? model.preferenceTitleIdentifier : preferenceTitleIdentifier, (defaultsMask & 4) != 0 ? model.preferenceSubtitle : preferenceSubtitle, (defaultsMask & 8) != 0 ? model.preferenceSubtitleIdentifier : preferenceSubtitleIdentifier, (defaultsMask & 16) != 0 ? model.imgString : imgString, (defaultsMask & 32) != 0 ? model.selectedState : selectedState, (defaultsMask & 64) != 0 ? model.gameShowName : gameShowName);
   }

   public final NotificationPreferenceModel copy(String preferenceTitle, String preferenceTitleIdentifier, String preferenceSubtitle, String preferenceSubtitleIdentifier, String imgString, int selectedState, String gameShowName) {
      // Builds a new instance each time and leaves the source model unchanged.
      return new NotificationPreferenceModel(preferenceTitle, preferenceTitleIdentifier, preferenceSubtitle, preferenceSubtitleIdentifier, imgString, selectedState, gameShowName);
   }

   @Override
   public boolean equals(Object other) {
      // The same reference is equal at once. Otherwise the other object must be a
      // NotificationPreferenceModel matching all seven values, where Intrinsics.areEqual treats
      // two nulls as equal and uses equals for non-null values.
      if (this != other) {
         if (other instanceof NotificationPreferenceModel) {
            NotificationPreferenceModel model = (NotificationPreferenceModel) other;
            if (Intrinsics.areEqual((Object) this.preferenceTitle, (Object) model.preferenceTitle) && Intrinsics.areEqual((Object) this.preferenceTitleIdentifier, (Object) model.preferenceTitleIdentifier)
                  && Intrinsics.areEqual((Object) this.preferenceSubtitle, (Object) model.preferenceSubtitle) && Intrinsics.areEqual((Object) this.preferenceSubtitleIdentifier, (Object) model.preferenceSubtitleIdentifier)
                  && Intrinsics.areEqual((Object) this.imgString, (Object) model.imgString) && this.selectedState == model.selectedState && Intrinsics.areEqual((Object) this.gameShowName, (Object) model.gameShowName)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      String preferenceTitle = this.preferenceTitle;
      // Folds the seven values in declaration order, multiplying the running result by 31 and
      // adding each hash, with null counting as 0. For the no-arg model every step stays 0 until
      // the state adds 1, and the final multiply by 31 makes the result 31.
      int result = (preferenceTitle != null ? preferenceTitle.hashCode() : 0) * 31;
      String preferenceTitleIdentifier = this.preferenceTitleIdentifier;
      result = (result + (preferenceTitleIdentifier != null ? preferenceTitleIdentifier.hashCode() : 0)) * 31;
      String preferenceSubtitle = this.preferenceSubtitle;
      result = (result + (preferenceSubtitle != null ? preferenceSubtitle.hashCode() : 0)) * 31;
      String preferenceSubtitleIdentifier = this.preferenceSubtitleIdentifier;
      result = (result + (preferenceSubtitleIdentifier != null ? preferenceSubtitleIdentifier.hashCode() : 0)) * 31;
      String imgString = this.imgString;
      result = ((result + (imgString != null ? imgString.hashCode() : 0)) * 31 + Integer.hashCode(this.selectedState)) * 31;
      String gameShowName = this.gameShowName;
      return result + (gameShowName != null ? gameShowName.hashCode() : 0);
   }

   @Override
   public String toString() {
      // Lists all seven values in declaration order and prints null fields as "null".
      return new StringBuilder("NotificationPreferenceModel(preferenceTitle=").append(this.preferenceTitle)
            .append(", preferenceTitleIdentifier=").append(this.preferenceTitleIdentifier).append(", preferenceSubtitle=").append(this.preferenceSubtitle)
            .append(", preferenceSubtitleIdentifier=").append(this.preferenceSubtitleIdentifier).append(", imgString=").append(this.imgString)
            .append(", selectedState=").append(this.selectedState).append(", gameShowName=").append(this.gameShowName).append(")").toString();
   }
}
