/*
 * Zero-argument function that returns the playground flow from Utils.getFlow, for use as a lazy
 * initializer.
 */
package app.playground.popup;

import kotlin.jvm.functions.Function0;

import app.util.Utils;
import kotlin.jvm.internal.Lambda;

public final class PlaygroundManagerFactory extends Lambda implements Function0 {

  /**
   * One shared instance, which PlaygroundManagerHolder passes to LazyFactory.
   */
  public static final PlaygroundManagerFactory instance = new PlaygroundManagerFactory();

  @Override
  public Object invoke() {
    return Utils.getFlow("AppManager.getInstance()");
  }

  public PlaygroundManagerFactory() {
    super(0);
  }
}
