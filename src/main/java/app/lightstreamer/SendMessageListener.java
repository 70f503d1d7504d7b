/*
 * Turns each Lightstreamer delivery outcome for one sent message into a single callback. Processed
 * reports true; abort, deny, discard and error each log the event and report false. The callback
 * may be null, in which case only the log is written.
 */
package app.lightstreamer;

import com.lightstreamer.client.ClientMessageListener;

import app.callback.ResultCallback;

public class SendMessageListener implements ClientMessageListener {

  public final ResultCallback callback;
  public final LightstreamerSession session;

  public SendMessageListener(LightstreamerSession session, ResultCallback callback) {
    this.session = session;
    this.callback = callback;
  }

  @Override
  public void onAbort(String originalMessage, boolean sentOnNetwork) {
    session.log(
        "onAbort for message: " + originalMessage + ", sentOnNetwork: " + sentOnNetwork);
    if (callback != null) {
      callback.onResult(false, null);
    }
  }

  @Override
  public void onDeny(String originalMessage, int code, String error) {
    session.log(
        "onDeny for message: "
            + originalMessage
            + ", error: "
            + error
            + ", code: "
            + code);
    if (callback != null) {
      callback.onResult(false, null);
    }
  }

  @Override
  public void onDiscarded(String sequence) {
    // This callback receives the message's sequence name, not its text.
    session.log("onDiscarded for message: " + sequence);
    if (callback != null) {
      callback.onResult(false, null);
    }
  }

  @Override
  public void onError(String originalMessage) {
    session.log("onError for message: " + originalMessage);
    if (callback != null) {
      callback.onResult(false, null);
    }
  }

  @Override
  public void onProcessed(String originalMessage) {
    session.log("onProcessed for message: " + originalMessage);
    if (callback != null) {
      callback.onResult(true, null);
    }
  }
}
