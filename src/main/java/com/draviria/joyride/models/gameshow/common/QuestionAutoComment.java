/*
 * Carries a list of AnsweredUserAutoComment items so Android can pass it between components as a
 * Parcelable. writeToParcel writes the list as a typed list, and the Parcel constructor reads it
 * back with the element CREATOR, so the two must keep the same order and format.
 */
package com.draviria.joyride.models.gameshow.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QuestionAutoComment implements Parcelable {

    public ArrayList<AnsweredUserAutoComment> answeredUserComments;

    public ArrayList<AnsweredUserAutoComment> getAnswerewdUserAutoComments() {
        return answeredUserComments;
    }

    public void setAnsweredUserAutoComments(final ArrayList<AnsweredUserAutoComment> answeredUserAutoComments) {
        this.answeredUserComments = answeredUserAutoComments;
    }

    /**
     * Leaves the list null; writeTypedList accepts a null list, and createTypedArrayList reads it
     * back as null.
     */
    public QuestionAutoComment() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeTypedList(answeredUserComments);
    }

    public QuestionAutoComment(Parcel input) {

        answeredUserComments = input.createTypedArrayList(AnsweredUserAutoComment.CREATOR);
    }

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single instances and arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<QuestionAutoComment> CREATOR
            = new Parcelable.Creator<QuestionAutoComment>() {
        @Override
        public QuestionAutoComment createFromParcel(Parcel in) {
            return new QuestionAutoComment(in);
        }

        @Override
        public QuestionAutoComment[] newArray(int size) {
            return new QuestionAutoComment[size];
        }
    };
}
