/*
 * Runnable whose run clears the logged-in users held by LaunchPadModel.
 */
package app.analytics2;

import app.launchpad.LaunchPadModel;

public class FlushTask implements Runnable {
  public FlushTask(BiEventManager biManager) {

  }

  @Override
  public void run() {
    LaunchPadModel.getInstance().clearLoggedInUsers();
  }
}
