// Stand-in for the measurement SDK's persisted state; t records that the app went to the background.
package P4;

public class b0_2 {
    public final Flag t = new Flag();

    public static final class Flag {
        public boolean value;

        public void c(boolean v) {
            value = v;
        }
    }
}
