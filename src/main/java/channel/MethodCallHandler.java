/*
 * Receives one decoded method call and answers it through the result.
 */
package channel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
