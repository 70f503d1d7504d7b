/*
 * Describes one person taking part in a show: name, age, profile image list, role and user id.
 * Each can be read and written through public fields or accessors.
 */
package com.draviria.joyride.models.gameshow.common;

import java.util.List;

public class Participant {

    public String name;
    /**
     * Age and userId are boxed types, so either can be null when unset.
     */
    public Integer age;
    public List<String> profileImages;
    public ParticipantType participantType;
    public Long userId;

    /**
     * The participant's role, one of four fixed values.
     */
    public enum ParticipantType {
        HOST, GUEST, BUDDY, SUITOR;
    }

    public Integer getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public ParticipantType getParticipantType() {
        return participantType;
    }

    public List<String> getProfileImages() {
        return profileImages;
    }

    public Long getUserId() {
        return userId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParticipantType(ParticipantType participantType) {
        this.participantType = participantType;
    }

    public void setProfileImages(List<String> profileImages) {
        this.profileImages = profileImages;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
