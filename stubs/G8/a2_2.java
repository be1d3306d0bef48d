// Stand-in for gRPC's retriable-stream substream: its queued messages.
package G8;

import java.util.ArrayList;

public class a2_2 {
    public final ArrayList<Object> sent = new ArrayList<>();
}
