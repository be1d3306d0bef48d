// Stand-in for the measurement SDK's activity lifecycle tracker: d is set once the app is in the
// background; f tracks the session.
package P4;

import app.dispatch2.AppHolder;
import app.dispatch2.MeasurementApp;

public class o1_2 extends AppHolder {
    public boolean d;
    public final N1.e_2 f;

    public o1_2(MeasurementApp app) {
        super(app);
        f = new N1.e_2(new n1_2(this::end));
    }

    private void end() {
        f.a(System.currentTimeMillis(), true, false);
    }

    public void F() {
        MeasurementApp.prepare(app);
    }
}
