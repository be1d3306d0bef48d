/*
 * Three channels, verbose, error and debug, write to the Android log under one tag.
 */
package app.dispatch2;

import android.util.Log;

/** Measurement log channels. */
public final class Diagnostics {
   public final Channel logger = new Channel(Log.VERBOSE);
   public final Channel crashHandler = new Channel(Log.ERROR);
   public final Channel debug = new Channel(Log.DEBUG);

   public static final class Channel {
      public final int priority;

      public Channel(int priority) {
         this.priority = priority;
      }

      public void log(Object value, String message) {
         // A Throwable adds its stack trace on a new line, null adds nothing, and any other value
         // adds ": " and its text.
         String detail = value instanceof Throwable ? "\n" + Log.getStackTraceString((Throwable) value) : value == null ? "" : ": " + value;
         Log.println(priority, "FA", message + detail);
      }

      public void log(String message) {
         log(null, message);
      }
   }
}
