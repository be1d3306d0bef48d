package delivery;

import com.google.android.gms.tasks.OnSuccessListener;
import com.pelteno.insider.GeofenceRemovalListener;

import java.util.HashMap;
import java.util.Map;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

/**
 * mode 11: task success listener handing the result to a GeofenceRemovalListener; mode 24: the mouse-cursor
 * channel's call handler; other modes: video player events sent to an event sink.
 */
public final class ResponseDelivery implements OnSuccessListener<Object>, MethodCallHandler {
    public final Object target;
    public final int mode;

    public ResponseDelivery(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        ((GeofenceRemovalListener) this.target).onRemoved(result);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        if (!call.method.equals("activateSystemCursor")) {
            result.notImplemented();
            return;
        }
        Object kind = call.argument("kind");
        if (kind == null) {
            result.error("error", "Error when setting cursors: no kind", null);
            return;
        }
        result.success(Boolean.TRUE);
    }

    /** The "initialized" event: size, duration and the rotation still to apply. */
    public void sendInitialized(int width, int height, long durationMs, int rotationCorrection) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "initialized");
        event.put("width", width);
        event.put("height", height);
        event.put("duration", durationMs);
        if (rotationCorrection != 0) {
            event.put("rotationCorrection", rotationCorrection);
        }
        ((io.flutter.plugin.common.EventChannel.EventSink) this.target).success(event);
    }
}
