// Stand-in for the measurement SDK's component that reaches the upload service; F/G check it is set up.
package P4;

import app.dispatch2.AppHolder;
import app.dispatch2.MeasurementApp;

public class M0_2 extends AppHolder {
    public M0_2(MeasurementApp app) {
        super(app);
    }

    public void F() {
        MeasurementApp.prepare(app);
    }

    public void G() {
        MeasurementApp.prepare(((MeasurementApp) app).scheduler());
    }
}
