// Stand-in for an obfuscated merged class. WorkRequest-builder role (ctor(Class)): c is the WorkSpec,
// h() builds the request. Other roles (beacon SDK holder, kind) are added by their owner.
package m4;

import java.util.UUID;

public class k {
    public Object c;

    public k(Class<?> workerClass) {
        c = new T2.o_2(workerClass.getName());
    }

    public K2.x_2 h() {
        return new K2.x_2(UUID.randomUUID(), (T2.o_2) c);
    }
}
