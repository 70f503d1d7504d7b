/*
 * Queues analytics events in memory, mirrors them in a local store, and uploads them as JSON
 * batches. trackEvents posts each event to a serial handler thread, which stores it and appends it
 * to pendingEvents. Flush requests pass through that same thread before moving to a network
 * handler thread, so a flush sees every event queued ahead of it. On the network thread,
 * flushIfNeeded snapshots the queue, splits it into batches and sends them one at a time. It
 * blocks until success or failure answers each batch, and removes confirmed batches from the queue
 * and the store.
 */
package app.analytics2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.battle.analytics.JoyrideUtils;
import app.cache.entity.BiEventEntity;
import app.concurrent.ThreadManager;
import app.concurrent.priority.Priority;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.support.AppUtils;
import app.support.Logger;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.JoyrideApplication;
import com.draviria.joyride.bi.network.BiServerCall;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class BiEventQueue implements IResponseListener{
  /**
   * Static, so every instance shares it: splitBatches cuts by it, shouldFlush treats reaching it
   * as due, and refreshAppParams replaces it only with a positive value.
   */
  public static int maxBatchSize = 60;

  /**
   * Seconds between timed flushes, used for both nextFlushTime and flushRunnable's repost delay;
   * 30 gives 30000 ms.
   */
  public static int flushIntervalSecs = 30;

  /**
   * Starts at 0, so the first shouldFlush check is always due; each flush that proceeds pushes it
   * flushIntervalSecs ahead.
   */
  public long nextFlushTime;
  /**
   * Written by the response callbacks and read by the network thread after its wait, hence
   * volatile.
   */
  public volatile boolean flushFailed = false;
  public Handler serialHandler;
  public Handler networkHandler;
  public Handler mainHandler;

  /**
   * Live queue of events not yet confirmed sent; every access in these classes holds serialLock.
   */
  public List<BiEventEntity> pendingEvents = new ArrayList<>();
  /**
   * Replaced by DatabaseLoadTask with the stored events and drained into pendingEvents by
   * moveDatabaseEvents.
   */
  public List<BiEventEntity> loadedEvents = new ArrayList<>();
  public final Object serialLock = new Object();
  /**
   * Monitor and flag that pair a sent batch with its callback: normalFlush clears
   * responseReceived, sends, then waits until success or failure sets it and notifies.
   */
  public final Object networkLock = new Object();
  private boolean responseReceived;
  public Runnable flushRunnable = new Runnable() {
    @Override
    public void run() {
      // While events are pending, this repeats every flushIntervalSecs and requests an
      // unconditional flush each time; once the queue is empty it removes itself from mainHandler
      // and stops.
      int count = 0;
      synchronized (serialLock) {
        count = pendingEvents.size();
      }
      if(count > 0) {
        sendFlushMessage(true);
        mainHandler.postDelayed(this, flushIntervalSecs * 1000);
      } else {
        mainHandler.removeCallbacks(this);
      }
    }
  };

  public app.cache.manager.BiEventManager eventStore;
  public boolean databaseWriteEnabled;

  public BiEventQueue() {
    databaseWriteEnabled = PreferenceStore.getBoolean("database_write_of_events_enabled", true);
    eventStore = new app.cache.manager.BiEventManager();
    // Loads stored events off the calling thread; they stay in loadedEvents until
    // moveDatabaseEvents runs.
    ThreadManager.getInstance().backgroundPool.execute(new DatabaseLoadTask(this, Priority.HIGH));
    // The serial thread keeps inserts and flush requests in order, while the network thread runs
    // the blocking uploads, so its waits never stall event intake.
    HandlerThread t = new HandlerThread("com.draviria.android.bi.serial.handler", Process.THREAD_PRIORITY_BACKGROUND);
    t.start();
    serialHandler = new EventHandler(this, t.getLooper());

    t = new HandlerThread("com.draviria.android.bi.network.handler", Process.THREAD_PRIORITY_BACKGROUND);
    t.start();
    networkHandler = new EventHandler(this, t.getLooper());
    mainHandler = new Handler(JoyrideApplication.instance.getMainLooper());
  }

  public void flushOnEmergency(Collection<EventParam> eventParam) {
    Logger.log(Log.INFO, "BiEvent", "flushing pending requests on emergency");
    if(eventParam != null && !eventParam.isEmpty()) {
      // Appended straight to pendingEvents, bypassing the serial thread and the store.
      BiEventEntity eventEntity = new BiEventEntity(null, null, 3);
      Map<String, String> data = buildParams(eventParam);
      eventEntity.event = data;

      synchronized (serialLock) {
        pendingEvents.add(eventEntity);
      }
    }

    List<BiEventEntity> eventList;
    synchronized (serialLock) {
      eventList = new ArrayList<>(pendingEvents);
    }

    List<List<BiEventEntity>> batchedEventsList = splitBatches(eventList);

    // On the main thread each batch goes to JoyrideUtils with no listener; elsewhere it runs
    // through RequestManager.executeSync. Batches sent here are not removed from pendingEvents or
    // the store.
    boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();

    for(int i=0; i<batchedEventsList.size(); i++) {
      List<BiEventEntity> eventsToSend =batchedEventsList.get(i);
      Utils.newBuilderString("Going to emergency flush batch with batchsize:")
              .append(eventsToSend.size()).append(", batchNo:").append((i + 1))
              .append(", totalBatches:").append(batchedEventsList.size())
              .append(", with total events count:").append(eventList.size()).toString();

      String serializedEvent = serializeEvents(eventsToSend);
      // An empty serialization stops the remaining batches.
      if(!TextUtils.isEmpty(serializedEvent)) {
        String appId = BiEventManager.getDefaultInstance().getAppIdentifier();
        if(onMainThread) {
          ////////////////////////// SENDING HAPPENS FOR EACH BATCH/////////////////////////
          JoyrideUtils.sendBiJsonData(appId, serializedEvent, null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        } else {
          RequestWrapper.RequestType mRequestType = RequestWrapper.RequestType.ERROR_FREE_REQUEST;
          RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), serializedEvent);
          Call<Object> call = AppManager.getInstance().getCallbackHolder().adapter
                  .create(BiServerCall.class).sendBIJsonData(appId, requestBody);
          RequestManager.getInstance().executeSync(new RequestWrapper(call, null, null, mRequestType));
        }
      } else {
        Logger.log(Log.ERROR, "BiEvent", "serialization of events failed while emergency flush");
        break;
      }
    }
  }

  public void trackEvents(Collection<EventParam> eventParams, boolean canFlush) {
    if(eventParams != null && !eventParams.isEmpty()) {
      Map<String, String> params = buildParams(eventParams);
      Message msg = Message.obtain();
      msg.what = 1;
      msg.obj = params;
      serialHandler.sendMessage(msg);
    }

    // The insert message is queued on the serial handler before this flush request, so the flush
    // runs after the event is in pendingEvents.
    sendFlushMessage(canFlush);
  }

  public final void flushIfNeeded(boolean canFlush) {
    boolean needFlush = shouldFlush();
    // Example: with canFlush false, 12 events pending, maxBatchSize 60 and nextFlushTime still
    // ahead, this returns without sending.
    if(!canFlush && !needFlush) {
      return;
    }

    // The deadline moves before sending, so after a failed flush the next timed attempt waits a
    // full interval unless the size is reached or canFlush is true.
    nextFlushTime = System.currentTimeMillis() + flushIntervalSecs * 1000;

    List<BiEventEntity> allPendingEvents;
    synchronized (serialLock) {
      // Works on a copy, so events added during the upload are not in any batch and stay queued.
      allPendingEvents = new ArrayList<>(pendingEvents);
    }

    normalFlush(allPendingEvents);
  }

  public final boolean shouldFlush() {
    int pendingEventsSize = 0;
    synchronized (serialLock) {
      pendingEventsSize = pendingEvents.size();
    }
    boolean batchSizeReached = pendingEventsSize >= maxBatchSize;
    long nowMillis = System.currentTimeMillis();
    boolean nowTimeReached = nowMillis > nextFlushTime;
    return batchSizeReached || nowTimeReached;
  }

  /**
   * Runs on the network thread and sends batches strictly in order; the first failure,
   * serialization error or interrupt ends the run, leaving that batch and all later ones queued
   * for the next flush.
   */
  public void normalFlush(List<BiEventEntity> eventList) {
    List<List<BiEventEntity>> batchList = splitBatches(eventList);

    for(int i=0; i<batchList.size(); i++) {
      List<BiEventEntity> batch = batchList.get(i);
      Utils.newBuilderString("Going to normal flush batch with batchsize:").append(batch.size())
              .append(", batchNo:").append((i + 1)).append(", totalBatches:")
              .append(batchList.size())
              .append(", with total events count:").append(eventList.size()).toString();

      // Both are reset per batch so the wait and the failure check reflect only this batch's
      // response.
      flushFailed = false;
      synchronized (networkLock) {
        responseReceived = false;
      }
      String serializedEvent = serializeEvents(batch);
      if(!TextUtils.isEmpty(serializedEvent)) {
        ////////////////////////// SENDING HAPPENS FOR EACH BATCH/////////////////////////
        JoyrideUtils.sendBiJsonData(BiEventManager.getDefaultInstance().getAppIdentifier(),
                serializedEvent, this, RequestWrapper.RequestType.BI_REQUEST);

        try {
          // wait until success() or failure() is called
          synchronized (networkLock) {
            // The loop also covers a response that arrives before wait starts, and spurious
            // wakeups.
            while (!responseReceived) {
              networkLock.wait();
            }
          }
        } catch (InterruptedException e) {
          Logger.log(Log.ERROR, "BiEvent",
                  "network handler thread got interrupted while it was supposed to wait peacefully");
          return;
        }

        if(flushFailed) {
          //if flush fails, no point in trying the next ones
          break;
        } else {
          Utils.discardConcatIntStr("Successfully sent (normal flush) batchNo:",i+1);

          synchronized (serialLock) {
            // Drops the confirmed entities from the live queue, then deletes the same entities
            // from the store.
            pendingEvents.removeAll(batch);
          }
          eventStore.deleteBiEvents(batch);
        }
      } else {
        Logger.log(Log.ERROR, "BiEvent", "serialization of events failed while normal flush");
        break;
      }
    }
  }

  @Override
  public void success(Object response) {
    // A response whose status entry is anything but exactly "SUCCESS", including a missing one,
    // fails the batch; the response is cast to Map.
    if (!"SUCCESS".equals(((Map) response).get("status"))) {
      flushFailed = true;
      Logger.log(Log.ERROR, "BiEvent",
              "bi events sending request brought unexpected response");
    }
    // Sets the flag and wakes the waiting network thread; only that thread waits, so notify is
    // enough.
    synchronized (networkLock) {
      responseReceived = true;
      networkLock.notify();
    }
  }

  @Override
  public void failure(Throwable throwable, String callerName) {
    // Counts as an answered batch just like success, but always marks it failed.
    flushFailed = true;
    Logger.log(Log.WARN, "BiEvent", "bi events sending request failed");
    synchronized (networkLock) {
      responseReceived = true;
      networkLock.notify();
    }
  }

  public void sendFlushMessage(boolean canFlush) {
    Message msg = Message.obtain();
    msg.what = 2;
    msg.obj = Boolean.valueOf(canFlush);
    // arg1 1 marks the serial-thread stage; EventHandler forwards the request to the network
    // thread as arg1 2, where flushIfNeeded runs with canFlush.
    msg.arg1 = 1;
    serialHandler.sendMessage(msg);
  }

  /**
   * Replaces the pending queue with the given events and asks for a flush.
   */
  public void saveEvents(List<BiEventEntity> events) {
    // Queued events missing from the given list are dropped from memory but not from the store.
    synchronized (serialLock) {
      pendingEvents.clear();
      pendingEvents.addAll(events);
    }
    sendFlushMessage(true);
  }

  public final void moveDatabaseEvents() {
    // Does nothing until DatabaseLoadTask has published a non-empty list; clearing afterwards
    // keeps the same events from being appended twice.
    int count = loadedEvents.size();
    if(count > 0) {
      synchronized (serialLock) {
        pendingEvents.addAll(loadedEvents);
      }
      loadedEvents.clear();
      sendFlushMessage(true);
    }
  }

  public final String serializeEvents(List<BiEventEntity> batch) {
    List<Map<String, String>> events = new ArrayList<>();
    for (int j = 0; j < batch.size(); j++) {
      Map<String, String> event = batch.get(j).event;
      // Entities without eventName are left out of the payload but stay in the batch, so a
      // confirmed batch still removes them.
      String eventName = event.get("eventName");
      if(eventName == null) {
        continue;
      }
      events.add(event);

      eventName.equals("notification_received");
      eventName.equals("notification_clicked");
    }

    // The payload is {"common_fields": {...}, "events": [{...}, ...]}, with the common fields
    // rebuilt from BiEventManager on every call.
    Map<String, Object> params = new HashMap<>();
    Collection<EventParam> commonFields = BiEventManager.getDefaultInstance().getGenericDataList();
    params.put("common_fields", buildParams(commonFields));
    params.put("events", events);
    return AppUtils.mapToJsonString(params);
  }

  public void refreshAppParams() {
    // The current values serve as defaults when a parameter is absent.
    flushIntervalSecs = Utils.intParam(flushIntervalSecs, AppParamModel.getInstance(), "bi_flush_after_secs");
    int tmpInt = Utils.intParam(maxBatchSize, AppParamModel.getInstance(), "bi_max_batch_size");
    // Non-positive sizes are ignored, which keeps splitBatches advancing.
    if(tmpInt > 0) {
      maxBatchSize = tmpInt;
    }

    databaseWriteEnabled = Utils.boolParam(true, AppParamModel.getInstance(), "database_write_of_events_enabled");
    // Persisted so the next constructor starts with the same setting.
    PreferenceStore.putBoolean("database_write_of_events_enabled", databaseWriteEnabled);

    if(databaseWriteEnabled) {
      moveDatabaseEvents();
    }
  }

  public Map<String, String> buildParams(Collection<EventParam>eventParams) {
    Map<String, String> params = new HashMap<>();
    for(EventParam eventParam : eventParams) {
      String value = eventParam.value;
      if(value == null) {
        value = "";
      }
      // A null value becomes an empty string, and the later of two duplicate keys wins, e.g.
      // [(a,1),(a,2)] gives {a=2}.
      params.put(eventParam.key, value);
    }
    return params;
  }

  public final List<List<BiEventEntity>> splitBatches(List<BiEventEntity> eventList){
    int size = eventList.size();
    List<List<BiEventEntity>> batchList = new ArrayList<>();
    // Example: 130 events with maxBatchSize 60 give sublists of 60, 60 and 10, and an empty list
    // gives no batches. The sublists are views, so eventList must not change structurally while
    // they are in use.
    for(int i=0; i< size; ) {
      int extraLeft = size - i;
      int sublistSize = Math.min(extraLeft, maxBatchSize);
      batchList.add(eventList.subList(i, i + sublistSize));
      i = i + sublistSize;
    }
    return batchList;
  }

  public List<BiEventEntity> getEvents(){
    List<BiEventEntity> events = new ArrayList<>();
    // Once the app has started, a copy of the in-memory queue is returned; otherwise everything is
    // read from the store and tagged the same way DatabaseLoadTask tags it.
    if(AppUtils.isAppStarted()) {
      synchronized (serialLock) {
        events = new ArrayList<>(pendingEvents);
      }
    } else {
      events = eventStore.getAllBiEvents2();
      if(!events.isEmpty()) {
        for(BiEventEntity entity : events) {
          Map<String,String> event = entity.event;
          if(event != null) {
            event.put("common_field_3", "1");
          }
        }
      }
    }
    return events;
  }
}
