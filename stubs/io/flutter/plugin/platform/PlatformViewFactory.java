// Stand-in for the Flutter embedding's PlatformViewFactory: creates views from decoded creation args.
package io.flutter.plugin.platform;

import android.content.Context;

import channel.MessageCodecs;

public abstract class PlatformViewFactory {
    private final MessageCodecs createArgsCodec;

    public PlatformViewFactory(MessageCodecs createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodecs getCreateArgsCodec() {
        return createArgsCodec;
    }
}
