/*
 * Adapts a network response listener to a single function of a list. Success passes the response
 * on as a List, and failure passes null, so callers must treat null as an error.
 */
package app.createshow;

import com.draviria.joyride.network.interfaces.IResponseListener;

import app.network.request.RunOn;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class PoolQuestionsListener implements IResponseListener {
   public final Function1 responseListener;

   public PoolQuestionsListener(Function1 responseListener) {
      this.responseListener = responseListener;
   }

   @Override
   @RunOn(mode = RunOn.ThreadMode.MAIN)
   public void failure(Throwable e, String message) {
      this.responseListener.invoke(null);
   }

   @Override
   public void success(Object response) {
      List list = (List) response;
      this.responseListener.invoke(list);
   }
}
