package handlers;

import java.util.Map;
import java.util.function.Supplier;

/**
 * State behind a system channel: delegate is the channel's owner, table its last answer. As the
 * keyboard channel's handler it answers getKeyboardState from the owner's key handler (the owner
 * W_2's target, a Supplier of the pressed-keys map), or with the last known map when none is set.
 */
public class ChannelState implements channel.MethodCallHandler {
    public Object delegate;
    public Map table;

    @Override
    public void onMethodCall(channel.MethodCall call, channel.MethodResult result) {
        Object keyHandler = ((androidx.camera.core.impl.W_2) delegate).target;
        if (keyHandler == null) {
            result.success(table);
            return;
        }
        if (!"getKeyboardState".equals(call.method)) {
            result.notImplemented();
            return;
        }
        try {
            table = (Map) ((Supplier) keyHandler).get();
        } catch (IllegalStateException e) {
            result.error("error", e.getMessage(), null);
            return;
        }
        result.success(table);
    }
}
