// Stand-in for a media plugin's holder of its current event sink.
package M7;

public class c_2 {
    public io.flutter.plugin.common.EventChannel.EventSink a;
}
