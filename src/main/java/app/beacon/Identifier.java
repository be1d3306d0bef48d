package app.beacon;

import java.io.Serializable;
import java.util.Locale;

/** One identifier of a beacon or region: a UUID, a number or hex, kept as its text. */
public final class Identifier implements Serializable {
    private final String value;

    private Identifier(String value) {
        this.value = value;
    }

    public static Identifier parse(String value) {
        if (value == null) throw new NullPointerException("Identifiers cannot be constructed from null pointers");
        return new Identifier(value.toLowerCase(Locale.ROOT));
    }

    /** The identifier as an int: decimal, or hex with 0x. */
    public int toInt() {
        return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
