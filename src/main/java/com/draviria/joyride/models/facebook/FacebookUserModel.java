package com.draviria.joyride.models.facebook;

import java.util.List;

/**
 * Holds a user's id and education entries, which sort through
 * FacebookEducationExperienceModel.compareTo.
 */
public class FacebookUserModel {
  public String id;
  public List<FacebookEducationExperienceModel> education;

  public FacebookUserModel() {
  }

  public List<FacebookEducationExperienceModel> getEducation() {
    return education;
  }
}
