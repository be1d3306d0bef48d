// Stand-in for the Kotlin runtime's map builder (obfuscated name): a map that is read-only once built.
package R8;

import java.util.LinkedHashMap;

public final class c_2 extends LinkedHashMap<Object, Object> {
    public static final c_2 Empty = new c_2();
    public boolean isReadOnly;

    static {
        Empty.isReadOnly = true;
    }

    /** The number of entries. */
    public int getB() {
        return size();
    }

    /** Throws once the builder is read-only. */
    public void checkIsMutable() {
        if (isReadOnly) throw new UnsupportedOperationException();
    }

    @Override
    public Object put(Object key, Object value) {
        checkIsMutable();
        return super.put(key, value);
    }
}
