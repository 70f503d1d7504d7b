/*
 * Plain holder of analytics client settings; biBatchUrl is read from ServerUrls.instance once,
 * when each config object is created.
 */
package app.analytics2;

import app.device.ServerUrls;

public class BiConfig {
  public String appName;

  public String clientVersion;

  public String deviceId;

  public String countryCode;

  public String languageCode;

  public String platform;

  public String osVersion;
  public String deviceModel;
  public String buildNumber;

  public String carrier;

  public String networkType;
  public String ipAddress;
  public String userAgent;

  public String sessionId;

  public String abTestGroup;
  public boolean debugMode;
  public boolean batchingEnabled;
  public int flushIntervalSeconds;
  public int maxBatchSize;
  public String biBatchUrl = ServerUrls.instance.biBatchUrl;

  public void applyDefaults(boolean debug) {
    // These defaults are separate from BiEventQueue's own static batch size and interval.
    batchingEnabled = true;
    // Turns batching on with a 120-second flush interval and batches of at most 10 events.
    flushIntervalSeconds = 120;
    maxBatchSize = 10;
  }
}
