// Stand-in for the Flutter embedding's EventChannel.EventSink.
package l8;

public interface h_2 {
    /** Sends one event to the Dart stream. */
    void c(Object event);
}
