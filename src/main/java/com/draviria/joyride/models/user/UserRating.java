/*
 * Holds one user's rating summary: the rated user's id, the overall rating, the summed rating
 * points and how many ratings were given. It is passed between Android components as a Parcelable,
 * so writeToParcel and the Parcel constructor must use the same field order: id, overall rating,
 * number of ratings, then total points.
 */
package com.draviria.joyride.models.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserRating implements Parcelable {

	public long ratedUserId;
	public float overallRating;
	public int totalRatingPoints;
	public int numberOfRatings;

	public int getNumberOfRatings() {
		return numberOfRatings;
	}

	public float getOverallRating() {
		return overallRating;
	}

	public long getRatedUserId() {
		return ratedUserId;
	}

	public int getTotalRatingPoints() {
		return totalRatingPoints;
	}

	public void setNumberOfRatings(int numberOfRatings) {
		this.numberOfRatings = numberOfRatings;
	}

	public void setOverallRating(float overallRating) {
		this.overallRating = overallRating;
	}

	public void setRatedUserId(long ratedUserId) {
		this.ratedUserId = ratedUserId;
	}

	public void setTotalRatingPoints(int totalRatingPoints) {
		this.totalRatingPoints = totalRatingPoints;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Writes in the order the Parcel constructor reads. Here numberOfRatings comes before
	 * totalRatingPoints, unlike their declaration order.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(ratedUserId);
		dest.writeFloat(overallRating);
		dest.writeInt(numberOfRatings);
		dest.writeInt(totalRatingPoints);
	}

	public static final Creator<UserRating> CREATOR = new Creator<UserRating>() {

		public UserRating createFromParcel(Parcel src) {
			return new UserRating(src);
		}

		public UserRating[] newArray(int size) {
			return new UserRating[size];
		}

	};


	/**
	 * Both counts are ints, so swapping their reads would not fail but would silently exchange the
	 * two values.
	 */
	public UserRating(Parcel src){
		ratedUserId = src.readLong();
		overallRating = src.readFloat();
		numberOfRatings = src.readInt();
		totalRatingPoints = src.readInt();
	}


}
