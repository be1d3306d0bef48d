package app.callback;

import channel.MethodResult;

/** Holds a channel result to answer on the main thread. */
public final class SuccessCallbackHolder {
   public final MethodResult callback;

   public SuccessCallbackHolder(MethodResult callback) {
      this.callback = callback;
   }
}
