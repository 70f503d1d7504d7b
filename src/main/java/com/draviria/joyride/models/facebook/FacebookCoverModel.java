/*
 * Holds the id and source of the cover attached to a FacebookPageModel.
 */
package com.draviria.joyride.models.facebook;

public class FacebookCoverModel {

  public String id;
  public String source;
}
