/*
 * One profile shown in a swipe question: image references, a name and an age. The no-argument
 * constructor leaves the list and name null and the age 0 until the setters fill them in. The
 * swipe question's title reads the name and age.
 */
package com.draviria.joyride.models.gameshow.swipe;

import java.util.List;

public class SwipeProfile {
    public List<String> profileImages;

    public String name;

    public int age;

    public SwipeProfile() {
    }

    public SwipeProfile(List<String> profileImages, String name, int age) {
        this.profileImages = profileImages;
        this.name = name;
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public String getName() {
        return name;
    }

    public List<String> getProfileImages() {
        return profileImages;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImages(List<String> profileImages) {
        this.profileImages = profileImages;
    }
}
