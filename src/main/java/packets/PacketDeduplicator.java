package packets;

import java.nio.ByteBuffer;
import java.util.HashSet;

/** Packets (device address + scan record) seen in the current scan. */
public final class PacketDeduplicator {
   public final HashSet<ByteBuffer> seenPackets = new HashSet<>();

   public void clear() {
      seenPackets.clear();
   }
}
