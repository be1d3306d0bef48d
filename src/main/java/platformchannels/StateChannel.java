package platformchannels;

import java.util.HashMap;

/**
 * Restoration data shared with the framework. requested: the framework asked for data;
 * awaitingData: the engine will provide data, so a get waits (pending) until it arrives.
 */
public class StateChannel {
    public boolean requested;
    public boolean dataReceived;
    public boolean awaitingData;
    public channel.MethodResult pending;
    public byte[] data;

    public StateChannel(boolean awaitingData) {
        this.awaitingData = awaitingData;
    }

    public static HashMap wrapData(byte[] data) {
        HashMap map = new HashMap();
        map.put("enabled", true);
        map.put("data", data);
        return map;
    }

    /** The engine's restoration data has arrived; answers a waiting get. */
    public void provideData(byte[] data) {
        dataReceived = true;
        this.data = data;
        if (pending != null) {
            pending.success(wrapData(data));
            pending = null;
        }
    }
}
