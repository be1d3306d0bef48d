package tasks;

import channel.MethodCall;
import channel.MethodCallHandler;
import channel.MethodResult;

/**
 * A task queue handle of the binary messenger; as a method-call handler (the back-gesture channel)
 * it answers every call with null.
 */
public final class TaskHandle implements MethodCallHandler {
    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        result.success(null);
    }
}
