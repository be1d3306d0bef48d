// Stand-in for the Flutter embedding's FlutterPlugin.FlutterPluginBinding.
package h8;

import android.content.Context;

import channel.BinaryMessenger;

public final class b_2 {
    /** application context */
    public final Context a;
    /** binary messenger */
    public final BinaryMessenger c;
    /** platform view registry */
    public final io.flutter.plugin.platform.p_2 e;

    public b_2(Context context, BinaryMessenger messenger, io.flutter.plugin.platform.p_2 registry) {
        this.a = context;
        this.c = messenger;
        this.e = registry;
    }
}
