// Stand-in for a measurement SDK upload task: kind 2 hands the app metadata to the service.
package P4;

import app.dispatch2.MeasurementScheduler;

public class c1_2 implements Runnable {
    public final MeasurementScheduler a;
    public final Object b;
    public final int c;

    public c1_2(MeasurementScheduler scheduler, Object metadata, int kind) {
        a = scheduler;
        b = metadata;
        c = kind;
    }

    @Override
    public void run() {
        if (c == 2) {
            a.sent.add(b);
        }
    }
}
