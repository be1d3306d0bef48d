// Stand-in for the Adjust Flutter plugin: its method channel to the Dart side.
package com.adjust.sdk.flutter;

import channels.Channel;

public class AdjustSdk {
   public Channel channel;
}
