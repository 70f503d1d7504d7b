/*
 * Carries per-user record fields (ids, ifa and ifv strings, utm strings, an app version, a device
 * token, timestamps and a deleted flag) and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order, with deviceType
 * last as a string, so a new field must go into both at the same position. Most accessors simply
 * read or write a field; isOrganic derives a flag from utmSource.
 */
package com.draviria.joyride.models.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail implements Parcelable {

	public long userDetailId;

	public long userId;

	public long firstDeviceId;

	public String ifa;

	public String ifv;

	public DeviceType deviceType;

	public String utmSource;

	public String utmCampaign;

	public String utmMedium;

	public String utmContent;

	public String appVersion;

	public String deviceToken;

	public long createdAt;

	public long updatedAt;

	public long creationTime;

	public boolean isDeleted;

	/**
	 * Leaves every field at its Java default, including a null deviceType, which must be set
	 * before writeToParcel is called.
	 */
	public UserDetail() {
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public long getFirstDeviceId() {
		return firstDeviceId;
	}

	public String getIfa() {
		return ifa;
	}

	public String getIfv() {
		return ifv;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public long getUserDetailId() {
		return userDetailId;
	}

	public long getUserId() {
		return userId;
	}

	public String getUtmCampaign() {
		return utmCampaign;
	}

	public String getUtmContent() {
		return utmContent;
	}

	public String getUtmMedium() {
		return utmMedium;
	}

	public String getUtmSource() {
		return utmSource;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * True only when utmSource is exactly "organic", case-sensitive; a null source gives false
	 * because equals is called on the literal.
	 */
	public boolean isOrganic() {
		return "organic".equals(utmSource);
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersion(){
		return "4.1.6";
	}

	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public void setDeleted(boolean deleted) {
		isDeleted = deleted;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public void setFirstDeviceId(long firstDeviceId) {
		this.firstDeviceId = firstDeviceId;
	}

	public void setIfa(String ifa) {
		this.ifa = ifa;
	}

	public void setIfv(String ifv) {
		this.ifv = ifv;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setUserDetailId(long userDetailId) {
		this.userDetailId = userDetailId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUtmCampaign(String utmCampaign) {
		this.utmCampaign = utmCampaign;
	}

	public void setUtmContent(String utmContent) {
		this.utmContent = utmContent;
	}

	public void setUtmMedium(String utmMedium) {
		this.utmMedium = utmMedium;
	}

	public void setUtmSource(String utmSource) {
		this.utmSource = utmSource;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the parcel format; the Parcel constructor must read the
		// same types in the same order.
		dest.writeLong(this.userDetailId);
		dest.writeLong(this.userId);
		dest.writeLong(this.firstDeviceId);
		dest.writeString(this.ifa);
		dest.writeString(this.ifv);
		dest.writeString(this.utmSource);
		dest.writeString(this.utmCampaign);
		dest.writeString(this.utmMedium);
		dest.writeString(this.utmContent);
		// Parcels the appVersion field as stored by setAppVersion.
		dest.writeString(this.appVersion);
		dest.writeString(this.deviceToken);
		dest.writeLong(this.createdAt);
		dest.writeLong(this.updatedAt);
		dest.writeLong(this.creationTime);
		// The flag travels as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (this.isDeleted ? 1 : 0));
		// deviceType must be non-null here, and its getName string is read back with
		// DeviceType.valueOf, which throws IllegalArgumentException unless the string equals a
		// constant's name.
		dest.writeString(this.deviceType.getName());
	}

	/**
	 * Mirrors writeToParcel field by field; reading in any other order would shift every later
	 * value.
	 */
	public UserDetail(Parcel in) {
		this.userDetailId = in.readLong();
		this.userId = in.readLong();
		this.firstDeviceId = in.readLong();
		this.ifa = in.readString();
		this.ifv = in.readString();
		this.utmSource = in.readString();
		this.utmCampaign = in.readString();
		this.utmMedium = in.readString();
		this.utmContent = in.readString();
		this.appVersion = in.readString();
		this.deviceToken = in.readString();
		this.createdAt = in.readLong();
		this.updatedAt = in.readLong();
		this.creationTime = in.readLong();
		this.isDeleted = in.readByte() != 0;
		deviceType = DeviceType.valueOf(in.readString());
	}

	/**
	 * Lets Android rebuild single objects and arrays from a Parcel through the Parcel constructor.
	 */
	public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
		@Override
		public UserDetail createFromParcel(Parcel source) {
			return new UserDetail(source);
		}

		@Override
		public UserDetail[] newArray(int size) {
			return new UserDetail[size];
		}
	};
}
