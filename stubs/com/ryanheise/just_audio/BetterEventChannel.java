// Stand-in for the audio plugin's BetterEventChannel: holds its current event sink.
package com.ryanheise.just_audio;

public class BetterEventChannel {
    public io.flutter.plugin.common.EventChannel.EventSink eventSink;
}
