/*
 * Wraps one LightstreamerClient behind the LightstreamerClientProxy interface. The constructor
 * sets credentials, an auth header and connection options, and in non-production environments it
 * installs a global logger provider. The proxy methods then forward listener, subscription and
 * connection calls to the client, logging each one. sendMessage adds user, time and environment
 * fields to the message, sends it as JSON with a SendMessageListener that reports the outcome to
 * the caller, and records the message as a BI event.
 */
package app.lightstreamer;

import android.util.Log;

import com.draviria.joyride.lightstreamer.LightstreamerClientProxy;
import com.lightstreamer.client.ClientListener;
import com.lightstreamer.client.LightstreamerClient;
import com.lightstreamer.client.Subscription;
import com.lightstreamer.log.Logger;
import com.lightstreamer.log.LoggerProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.callback.ResultCallback;
import app.device.AppEnvironment;
import app.analytics2.BiEventManager;
import app.stream.bi.BroadcastMessageData;
import app.support.AppUtils;
import app.support.ElapsedTimeClock;
import app.support.PreferenceStore;

public class LightstreamerSession implements LightstreamerClientProxy {

  public LightstreamerClient client;

  public LightstreamerSession(
      String serverAddress,
      String user,
      String password,
      String adapterSet) {

    String tournamentUserId = AppUtils.getCurrentUserIdString();
    String envName = AppEnvironment.instance.envType.getName();
    client = new LightstreamerClient(serverAddress, adapterSet);
    // The user name joins three parts with dashes: user "u", environment "qa" and id "42" give
    // "u-qa-42".
    client.connectionDetails.setUser(user + "-" + envName + "-" + tournamentUserId);
    client.connectionDetails.setPassword(password);
    client.connectionOptions.setEarlyWSOpenEnabled(false);
    // The JWT header is attached only when the session is created, not to later requests.
    client.connectionOptions.setHttpExtraHeadersOnSessionCreationOnly(true);
    Map<String,String> mp = new HashMap<>();
    // If no "jwt" preference is stored, the header value is null.
    mp.put("x-auth-token-v2", PreferenceStore.getString("jwt", null));
    client.connectionOptions.setHttpExtraHeaders(mp);

    if (AppEnvironment.instance.isNonProduction()) {
      // setLoggerProvider is static, so this affects every Lightstreamer client in the process.
      // Every level reports as enabled, but only fatal messages are written, through Log.wtf; all
      // other levels are dropped.
      LightstreamerClient.setLoggerProvider(new LoggerProvider() {

        @Override
        public Logger getLogger(String name) {
          return new Logger() {

            @Override
            public boolean isDebugEnabled() {
              return true;
            }

            @Override
            public boolean isInfoEnabled() {
              return true;
            }

            @Override
            public boolean isWarnEnabled() {
              return true;
            }

            @Override
            public boolean isErrorEnabled() {
              return true;
            }

            @Override
            public boolean isFatalEnabled() {
              return true;
            }

            @Override
            public void debug(String msg) {
            }

            @Override
            public void debug(String msg, Throwable cause) {
            }

            @Override
            public void info(String msg) {
            }

            @Override
            public void info(String msg, Throwable cause) {
            }

            @Override
            public void warn(String msg) {
            }

            @Override
            public void warn(String msg, Throwable cause) {
            }

            @Override
            public void error(String msg) {
            }

            @Override
            public void error(String msg, Throwable cause) {
            }

            @Override
            public void fatal(String msg) {
              Log.wtf("LSClient:Logger", msg);
            }

            @Override
            public void fatal(String msg, Throwable cause) {
              Log.wtf("LSClient:Logger", msg, cause);
            }
          };
        }
      });
    }
  }

  public final void log(String message) {
    app.support.Logger.log(4, "[LS][Client]", message);
  }

  @Override
  public void addListener(ClientListener listener) {
    log("addListener listener: " + listener);
    client.addListener(listener);
  }

  @Override
  public void addSubscription(Subscription subscription) {
    log("addSubscription: " + Arrays.toString(subscription.getItems()));
    client.subscribe(subscription);
  }

  @Override
  public void connect() {
    log("connect");
    start();
  }

  @Override
  public void disconnect() {
    log("disconnect");
    stop();
  }

  @Override
  public String getLSServerAddress() {
    // "default" is returned instead of null when the client or its connection details are absent.
    if (client != null && client.connectionDetails != null) {
      return client.connectionDetails.getServerAddress();
    }
    return "default";
  }

  @Override
  public String getLSSessionId() {
    if (client != null && client.connectionDetails != null) {
      return client.connectionDetails.getSessionId();
    }
    return "default";
  }

  @Override
  public String getStatus() {
    return this.client.getStatus();
  }

  @Override
  public void removeListener(ClientListener listener) {
    log("removeListener listener: " + listener);
    try {
      this.client.removeListener(listener);
    } catch (Exception e) {
      log("removeListener listener crashed: " + e.getMessage());
    }
  }

  @Override
  public void removeSubscription(Subscription subscription) {
    // getItems is called inside the try, so a failure there is swallowed along with any failure
    // from unsubscribe.
    try {
      log("removeSubscription: " + Arrays.toString(subscription.getItems()));
      this.client.unsubscribe(subscription);
    } catch (Exception e) {
      // Swallow ex.
    }
  }

  @Override
  public void setLSServerAddress(String serverAddress) {
    log("serverAddress: " + serverAddress);
    this.client.connectionDetails.setServerAddress(serverAddress);
  }

  @Override
  public boolean start() {
    // Locking on the client stops start and stop from running at the same time; start reports true
    // whatever state the connection reaches.
    synchronized (this.client) {
      this.client.connect();
      return true;
    }
  }

  @Override
  public void stop() {
    synchronized (this.client) {
      this.client.disconnect();
    }
  }

  /**
   * This changes the caller's map. USER_ID is added only when it is missing, while timeStamp and
   * environment_key are always overwritten. Delivery results reach the callback through
   * SendMessageListener; the returned true only means the message was handed to the client.
   */
  public boolean sendMessage(Map message, boolean withAck, ResultCallback callback) {

    if (message.get("USER_ID") == null) {
      message.put("USER_ID", AppUtils.getCurrentUserIdString());
    }
    message.put("timeStamp", "" + ElapsedTimeClock.getInstance().getElapsedMillis());
    message.put("environment_key", AppEnvironment.instance.envType.getName());
    // The object-string form is used for logging and the BI record, and the JSON form is what goes
    // on the wire.
    String objectToString = AppUtils.objectToString(message);
    log("sendMessage::" + objectToString);
    String jsonStringMessage = AppUtils.mapToJsonString(message);
    // A null sequence sends the message outside any ordered sequence, and -1 leaves the delay
    // timeout to the server default.
    client.sendMessage(
        jsonStringMessage,
        null,
        -1,
        new SendMessageListener(this, callback),
        withAck);
    // Both casts throw ClassCastException if the caller stored a non-String value under these
    // keys.
    String showKey = (String) message.get("gameShowId");
    String commandOp = (String) message.get("COMMAND");
    BroadcastMessageData orchBiData = new BroadcastMessageData(objectToString, null, "SEND", "soldanor",
            showKey, commandOp,null);
    BiEventManager.getDefaultInstance().logBiData(orchBiData);
    return true;
  }
}
