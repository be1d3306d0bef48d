package shared;

import app.bluetooth.TtsBridge;

/** kind 12: runs the script in data in the TtsBridge target's web view. */
public final class PostedRunnable implements Runnable {
    public final Object target;
    public final Object data;
    public final int kind;
    public final boolean flag;

    public PostedRunnable(Object target, Object data, int kind, boolean flag) {
        this.target = target;
        this.data = data;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        ((TtsBridge) target).webView.evaluateJavascript((String) data, null);
    }
}
