/*
 * Audition data for a poll template, adding a question and an int vote-count threshold with
 * getters; the constructor passes the Parcel only to the base class and fills neither field.
 */
package com.draviria.joyride.audition.model.poll;

import android.os.Parcel;

import com.draviria.joyride.audition.model.BaseAuditionData;

/**
 * Audition Data specific to POLL type template
 */

public class PollAuditionData extends BaseAuditionData {

    public PollQuestion question;
    public int voteCountThreshold;

    public PollAuditionData(Parcel source) {
        super(source);
    }

    public PollQuestion getQuestion() {
        return question;
    }

    public int getVoteCountThreshold() {
        return voteCountThreshold;
    }
}
