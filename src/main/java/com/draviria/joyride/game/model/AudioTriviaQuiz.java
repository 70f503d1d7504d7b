/*
 * Trivia quiz tied to an audio clip, whose asset id joins the clip id and the asset version.
 */
package com.draviria.joyride.game.model;

import android.text.TextUtils;

public class AudioTriviaQuiz extends TriviaQuiz {

  public String clipId;
  public String assetVersion;

  public String getAssetId() {
    // A null or empty version yields the bare clip id; clip "intro" with version "2" gives
    // "intro_2".
    if (TextUtils.isEmpty(assetVersion)) {
      return clipId;
    }
    return clipId + "_" + assetVersion;
  }

  public String getAssetVersion() {
    return assetVersion;
  }

  public String getClipId() {
    return clipId;
  }

  public void setAssetVersion(String assetVersion) {
    this.assetVersion = assetVersion;
  }

  public void setClipId(String clipId) {
    this.clipId = clipId;
  }
}
