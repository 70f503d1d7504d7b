/*
 * Pairs a User with two flags, selected and online, and carries all three through an Android
 * Parcel. writeToParcel writes the user as a Parcelable followed by one byte per flag, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order. The user must be
 * set, through the three-argument constructor or setUserModel, before getUserModel or
 * writeToParcel is called, since both throw otherwise.
 */
package com.draviria.joyride.garreVo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.User;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper that is needed to select a user to play the game and to track
 * their online presence.
 */
public final class InviteUserModel implements Parcelable {

	/**
	 * Android finds this static field by name when it rebuilds an InviteUserModel from a Parcel.
	 */
	public static final CREATOR CREATOR = new CREATOR(null);

	public User userModel;

	public boolean selected;

	public boolean online;

	public final boolean getOnline() {
		return this.online;
	}

	public final boolean getSelected() {
		return this.selected;
	}

	/**
	 * Throws rather than returning null when the user was never set, for example after the
	 * no-argument constructor.
	 */
	public final User getUserModel() {
		User userModel = this.userModel;
		if (userModel != null) {
			return userModel;
		} else {
			Intrinsics.throwUninitializedPropertyAccessException("userModel");
			throw null;
		}
	}

	public final void setOnline(boolean online) {
		this.online = online;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void setUserModel(User userModel) {
		if (userModel != null) {
			this.userModel = userModel;
		} else {
			Intrinsics.checkParameterIsNotNull(null, "<set-?>");
			throw null;
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		if (dest != null) {
			User userModel = this.userModel;
			if (userModel != null) {
				// The write order here (user, then selected, then online) must match the read
				// order in the Parcel constructor, or the flags come back swapped or misread.
				dest.writeParcelable((Parcelable)userModel, flags);
				dest.writeByte((byte)(this.selected ? 1 : 0));
				dest.writeByte((byte)(this.online ? 1 : 0));
			} else {
				Intrinsics.throwUninitializedPropertyAccessException("userModel");
				throw null;
			}
		} else {
			Intrinsics.checkParameterIsNotNull(null, "parcel");
			throw null;
		}
	}

	public InviteUserModel(User userModel, boolean selected, boolean online) {
		this();
		if (userModel != null) {
			this.userModel = userModel;
			this.selected = selected;
			this.online = online;
		} else {
			Intrinsics.checkParameterIsNotNull(null, "userModel");
			throw null;
		}
	}

	/**
	 * Leaves userModel null, so setUserModel must run before getUserModel or writeToParcel.
	 */
	public InviteUserModel() {
	}

	public InviteUserModel(Parcel parcel) {
		this();
		if (parcel != null) {
			// The user is read with ExtendedUserModel's class loader and then cast to User, and a
			// null result throws instead of leaving userModel unset.
			Parcelable parcelable = parcel.readParcelable(ExtendedUserModel.class.getClassLoader());
			Intrinsics.checkExpressionValueIsNotNull(parcelable, "parcel.readParcelable(Ex…::class.java.classLoader)");
			this.userModel = (User)parcelable;
			byte readByte = parcel.readByte();
			byte zero = 0;
			boolean isOnline = false;
			boolean isSelected;
			// Any nonzero byte reads as true, so a written 1 comes back as selected and 0 as not
			// selected.
			if (readByte != zero) {
				isSelected = true;
			} else {
				isSelected = false;
			}

			this.selected = isSelected;
			if (parcel.readByte() != zero) {
				isOnline = true;
			}

			this.online = isOnline;
		} else {
			Intrinsics.checkParameterIsNotNull(null, "parcel");
			throw null;
		}
	}

	public static final class CREATOR implements Parcelable.Creator<InviteUserModel> {
		public InviteUserModel createFromParcel(Parcel parcel) {
			if (parcel != null) {
				return new InviteUserModel(parcel);
			} else {
				Intrinsics.checkParameterIsNotNull(null, "parcel");
				throw null;
			}
		}

		/**
		 * Returns an array of the given length with every slot null, as the Parcelable creator
		 * contract expects.
		 */
		public InviteUserModel[] newArray(int size) {
			return new InviteUserModel[size];
		}

		public CREATOR() {
		}

		/**
		 * Ignores its argument and delegates to the no-argument constructor; the static CREATOR
		 * field calls it with null.
		 */
		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}
	}
}
