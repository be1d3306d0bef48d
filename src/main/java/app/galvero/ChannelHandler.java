package app.galvero;

import com.ryanheise.just_audio.BetterEventChannel;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;
import io.flutter.plugins.videoplayer.QueuingEventSink;

import m4.k;

import tech.galvero.sdk.location.ZaptSDK;

/**
 * kind decides how target is cast: 0 expects a k holding ZaptSDK in b, 1 a BetterEventChannel, and
 * any other value a QueuingEventSink.
 */
public final class ChannelHandler implements StreamHandler {
    public final int kind;
    public final Object target;
    /** Kind 0: the beacon listener of the current listen, removed again on cancel. */
    public BeaconScanListener listener;

    public ChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void ignore(Object o) {
    }

    @Override
    public void onListen(Object arguments, EventSink sink) {
        switch (this.kind) {
            case 0:
                ZaptSDK zaptSDK = (ZaptSDK) ((k) this.target).b;
                // Every listen adds another listener; cancel removes it again.
                this.listener = new BeaconScanListener(this, sink);
                zaptSDK.addBeaconListener(this.listener);
                return;
            case 1:
                ((BetterEventChannel) this.target).eventSink = sink;
                return;
            default:
                QueuingEventSink events = (QueuingEventSink) this.target;
                events.delegate = sink;
                // maybeFlush() runs after every sink change, on both listen and cancel.
                events.maybeFlush();
                return;
        }
    }

    @Override
    public void onCancel(Object arguments) {
        switch (this.kind) {
            case 0:
                ((ZaptSDK) ((k) this.target).b).getBeaconListeners().remove(this.listener);
                return;
            case 1:
                ((BetterEventChannel) this.target).eventSink = null;
                return;
            default:
                QueuingEventSink events = (QueuingEventSink) this.target;
                events.delegate = null;
                events.maybeFlush();
                return;
        }
    }
}
