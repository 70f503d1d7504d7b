/*
 * Holds a page's id, name and cover, with bestPage nesting another page of the same type. An
 * education entry uses it for both its school and its year.
 */
package com.draviria.joyride.models.facebook;

import com.google.gson.annotations.SerializedName;

public class FacebookPageModel {

  public String id;

  public String name;

  public FacebookCoverModel cover;

  @SerializedName("best_page")
  public FacebookPageModel bestPage;

  public FacebookPageModel getBestPage() {
    return bestPage;
  }

  public FacebookCoverModel getCover() {
    return cover;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
