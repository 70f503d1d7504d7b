/*
 * Models one education entry and orders entries by institute type first, then by year, both in
 * descending order. The type's rank is its index in the hierarchy list from the shared
 * AppParamModel instance, so a type listed later sorts earlier. Ties on type fall back to the year
 * parsed from the year page's name.
 */
package com.draviria.joyride.models.facebook;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draviria.joyride.models.AppParamModel;

import java.util.List;

public class FacebookEducationExperienceModel implements Comparable<FacebookEducationExperienceModel> {
  public String id;
  public FacebookPageModel school;
  public FacebookPageModel year;
  public String type;

  public FacebookEducationExperienceModel() {
  }

  private List<String> getFbInstituteCategoryList() {
    return AppParamModel.getInstance().getFacebookInstituteHierarchyArray();
  }

  /**
   * An empty type, a missing list or a type not in the list gives -1, which sorts after every
   * listed type.
   */
  private int getTypeValue(){
    if (!TextUtils.isEmpty(type) && getFbInstituteCategoryList() != null && getFbInstituteCategoryList().contains(type)) {
      return getFbInstituteCategoryList().indexOf(type);
    }
    return -1;
  }

  /**
   * A missing year or empty name gives 10000, which sorts ahead of real years; a non-numeric name
   * makes parseInt throw NumberFormatException.
   */
  private int getYearValue(){
    if (this.year != null && !TextUtils.isEmpty(this.year.getName()))
      return Integer.parseInt(this.year.getName());
    return 10000;
  }

  public com.draviria.joyride.models.facebook.FacebookPageModel getSchool() {
    return school;
  }

  public String getType() {
    return type;
  }

  @Override
  public int compareTo(@NonNull FacebookEducationExperienceModel o) {
    int collegeOrHigehr = this.getTypeValue();
    int oCollegeOrHigher = o.getTypeValue();
    if (collegeOrHigehr > oCollegeOrHigher ){
      return -1;
    } else if(collegeOrHigehr < oCollegeOrHigher){
      return 1;
    } else {
      int year = this.getYearValue();
      int oYear = o.getYearValue();

      if(year > oYear)
      {
        return -1;
      } else if(year < oYear){
        return 1;
      } else {
        return 0;
      }
    }
  }
}
