/*
 * Thin wrapper over android.util.Log. Each level writes only when options report debug mode, so
 * all logging through it is off otherwise. options must be assigned before the first call, since
 * every method reads it.
 */
package tech.galvero.sdk.location;

import android.util.Log;

import androidx.annotation.Keep;

public class LogManager {

    public ZaptSDKOptions options;

    @Keep
    public void d(String tag, String message) {
        if (this.options.getDebug()) {

            // Null messages become the text null, as android.util.Log rejects a null message.
            if(message == null){
                message = "null";
            }

            Log.d(tag, message);
        }
    }

    @Keep
    public void e(String tag, String message) {
        if (this.options.getDebug()) {

            if(message == null){
                message = "null";
            }

            Log.e(tag, message);
        }
    }

    @Keep
    public void e(String tag, String message, Throwable t) {
        if (this.options.getDebug()) {

            if(message == null){
                message = "null";
            }

            Log.e(tag, message, t);
        }
    }

    @Keep
    public void i(String tag, String message) {
        if (this.options.getDebug()) {

            if(message == null){
                message = "null";
            }

            Log.i(tag, message);
        }
    }

    @Keep
    public void v(String tag, String message) {
        if (this.options.getDebug()) {

            if(message == null){
                message = "null";
            }

            Log.v(tag, message);
        }
    }

    @Keep
    public void w(String tag, String message) {
        if (this.options.getDebug()) {

            if(message == null){
                message = "null";
            }

            Log.w(tag, message);
        }
    }

}
