/*
 * Holds a Context, a PlatformConfig and an integer kind, all final; RotatingVideoPlayerFactory
 * passes it on to VideoPlayer.
 */
package app.platform.views;

import android.content.Context;

import config.PlatformConfig;

public final class ViewConfig {
    public final Context context;
    public final int kind;
    public final PlatformConfig config;

    public ViewConfig(Context context, PlatformConfig platformConfig, int kind) {
        this.kind = kind;
        this.context = context;
        this.config = platformConfig;
    }
}
