// Stand-in for an obfuscated merged class. WorkRequest-builder role (ctor(Class)): c is the WorkSpec,
// h() builds the request. Other roles (beacon SDK holder, kind) are added by their owner.
package m4;

import java.util.UUID;

public class k {
    public Object c;
    /** Handler-future role (DispatchTask kind 20): b the Handler, d the I.c_2 posted to it. */
    public Object b;
    public Object d;

    public k(android.os.Handler handler, Object future) {
        b = handler;
        d = future;
    }

    public k(Class<?> workerClass) {
        c = new T2.o_2(workerClass.getName());
    }

    public K2.x_2 h() {
        return new K2.x_2(UUID.randomUUID(), (T2.o_2) c);
    }
}
