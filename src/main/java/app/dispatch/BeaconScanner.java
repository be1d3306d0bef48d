package app.dispatch;

import app.async.tasks.BackgroundTask;
import app.beacon.BeaconParser;
import app.beacon.Region;
import dispatch.BeaconFilter;
import dispatch.RangeTracker;
import dispatch.ScanClock;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import packets.PacketDeduplicator;
import scanning.ScanState;

/** Scan processor: its parsers, dedup and filter state, and the ranged regions with their range states. */
public final class BeaconScanner {
   public final HashSet<BeaconParser> beaconParsers = new HashSet<>();
   public final HashMap<Region, RangeNotifier> rangedRegions = new HashMap<>();
   public ScanState scanState = new ScanState();
   public final PacketDeduplicator packetDeduplicator = new PacketDeduplicator();
   public final BeaconFilter beaconFilter = new BeaconFilter();
   public final RangeTracker rangeTracker = new RangeTracker();
   public Executor executor = Executors.newSingleThreadExecutor();

   public BeaconScanner() {
      if (ScanClock.instance == null) ScanClock.instance = new ScanClock();
   }

   /** Starts a new scan: duplicate detection starts over. */
   public void startScan() {
      scanState = new ScanState();
      packetDeduplicator.clear();
   }

   /** Processes one scan record on the executor. */
   public void process(ScanResult result) {
      new BackgroundTask(this).executeOnExecutor(executor, new ScanResult[] {result});
   }
}
