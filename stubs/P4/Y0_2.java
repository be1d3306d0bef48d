// Stand-in for a measurement SDK service-connection task; kind 2 reconnects and sends queued uploads.
package P4;

import app.dispatch2.MeasurementScheduler;

public class Y0_2 implements Runnable {
    public final MeasurementScheduler a;
    public final int b;

    public Y0_2(MeasurementScheduler scheduler, int kind) {
        a = scheduler;
        b = kind;
    }

    @Override
    public void run() {
        if (b == 2) {
            a.reconnect();
        }
    }
}
