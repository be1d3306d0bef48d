package presentation;

/** A pending step of showing an in-app: the in-app (InAppDisplay), whether to count the show, and a log tag. */
public class WebViewTask {
    public final Object inApp;
    public final boolean incrementCount;
    public final Object tag;

    public WebViewTask(Object inApp, boolean incrementCount, Object tag) {
        this.inApp = inApp;
        this.incrementCount = incrementCount;
        this.tag = tag;
    }
}
