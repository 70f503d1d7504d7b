/*
 * Handler used by both of BiEventQueue's looper threads: message 1 stores an event and queues it,
 * and message 2 carries a flush request from the serial thread to the network thread, where it
 * runs.
 */
package app.analytics2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import app.cache.entity.BiEventEntity;

public class EventHandler extends Handler {
  public final BiEventQueue manager;

  public EventHandler(BiEventQueue manager, Looper looper) {
    super(looper);
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg) {
    if(msg.what == 1) {
      Map<String, String> params = (Map<String, String>) msg.obj;
      BiEventEntity eventEntity;
      // With database writes off, the entity gets id -1 and is kept only in memory.
      if(manager.databaseWriteEnabled) {
        eventEntity = manager.eventStore.insertBiEvent(params);
      } else {
        eventEntity = new BiEventEntity(Long.valueOf(-1),params);
      }
      synchronized (manager.serialLock) {
        manager.pendingEvents.add(eventEntity);
      }
    } else if(msg.what == 2) {
      if(msg.arg1 == 1) {

        // The request is forwarded rather than run here, so the blocking upload never holds up the
        // serial thread.
        Message networkMessage = Message.obtain();
        networkMessage.what = 2;
        networkMessage.arg1 = 2;
        networkMessage.obj = msg.obj;
        manager.networkHandler.sendMessage(networkMessage);
      } else if(msg.arg1 == 2) {
        Boolean canFlush = (Boolean)msg.obj;
        manager.flushIfNeeded(canFlush);
      }
    }
  }

}
