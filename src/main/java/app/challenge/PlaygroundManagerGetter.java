/*
 * Zero-argument function whose shared INSTANCE feeds ChallengeRefreshViewModel's playgroundManager
 * lazy field; each invoke returns what Utils.getFlow gives for its string argument.
 */
package app.challenge;

import app.util.Utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class PlaygroundManagerGetter extends Lambda implements Function0 {
  public PlaygroundManagerGetter() {
    super(0);
  }
  @Override
  public Object invoke() {
    return Utils.getFlow("AppManager.getInstance()");
  }


  public static final PlaygroundManagerGetter INSTANCE = new PlaygroundManagerGetter();
}
