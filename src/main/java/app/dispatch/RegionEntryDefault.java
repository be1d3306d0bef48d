package app.dispatch;

/** Where a region's state changes are delivered: the default is the app's own intent handler. */
public final class RegionEntryDefault {
    public final String target;

    public RegionEntryDefault() {
        target = "app.beacon2.BeaconEventHandler";
    }
}
