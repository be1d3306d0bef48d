package app.dispatch;

/** Where a region's state changes are delivered: the default, the app's own intent handler. */
public final class RegionEntryDefault {
}
