// Stand-in for a beacon library observable value (obfuscated name); j(value) sets it.
package F9;

public class f_2 {
    public Object value;

    public void j(Object v) {
        value = v;
    }
}
