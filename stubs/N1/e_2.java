// Stand-in for the measurement SDK's session tracker: a(time, ...) ends the current session at that
// time; c is the pending session-timeout task.
package N1;

public class e_2 {
    public final Object c;
    public long sessionEnd;
    public boolean active = true;

    public e_2(Object timeoutTask) {
        c = timeoutTask;
    }

    public void a(long timestamp, boolean force, boolean fromBackground) {
        if (active || force) {
            sessionEnd = timestamp;
            active = false;
        }
    }
}
