package widget;

import android.view.View;

/** Receives the in-app web view once it is ready to be attached. */
public interface ViewCallback {
    void addWebViewToSuperview(View view);
}
