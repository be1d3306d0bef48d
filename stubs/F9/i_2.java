// Stand-in for a beacon library observable value (obfuscated name); j(value) sets it and tells the observers.
package F9;

import java.util.ArrayList;
import java.util.function.Consumer;

public class i_2 {
    public Object value;
    public final ArrayList<Consumer<Object>> observers = new ArrayList<>();

    public void j(Object v) {
        value = v;
        for (Consumer<Object> observer : new ArrayList<>(observers)) {
            observer.accept(v);
        }
    }
}
