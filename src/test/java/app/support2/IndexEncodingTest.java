/*
 * Checks that values encoded for an index compare, as unsigned bytes, in the same order as the
 * values themselves. Mode 0 keeps that order and mode 1 reverses it. encode builds a fresh encoder
 * on every call, so encodings never share buffered bytes.
 */
package app.support2;

import java.util.*;
import org.junit.Test;
import index.IndexEncoder;
import proto.ProtoValue;
import proto.ProtoValue.ValueTypeCase;
import static org.junit.Assert.*;

/** Index value encoding keeps the values' order, ascending and descending. */
public class IndexEncodingTest {
    private static byte[] encode(ProtoValue value, int mode) {
        IndexEncoder encoder = new IndexEncoder(mode);
        AppUtils.INSTANCE.encodeValue(value, encoder);
        return encoder.getEncodedBytes();
    }

    private static int compare(byte[] a, byte[] b) {
        // Lexicographic comparison of bytes as unsigned values, the order in which encoded keys
        // are compared.
        return Arrays.compareUnsigned(a, b);
    }

    @Test
    public void numbersAndStringsKeepTheirOrder() {
        ProtoValue one = new ProtoValue(ValueTypeCase.INTEGER_VALUE, 1L);
        ProtoValue oneDouble = new ProtoValue(ValueTypeCase.DOUBLE_VALUE, 1.0);
        ProtoValue minus = new ProtoValue(ValueTypeCase.DOUBLE_VALUE, -2.5);
        // Integer 1 and double 1.0 encode to the same bytes, so both number types share one
        // numeric order.
        assertArrayEquals(encode(one, 0), encode(oneDouble, 0));
        assertTrue(compare(encode(minus, 0), encode(one, 0)) < 0);
        // Mode 1 flips the result: -2.5 sorts before 1 in mode 0 and after it in mode 1.
        assertTrue(compare(encode(minus, 1), encode(one, 1)) > 0);

        ProtoValue a = new ProtoValue(ValueTypeCase.STRING_VALUE, "a");
        ProtoValue ab = new ProtoValue(ValueTypeCase.STRING_VALUE, "ab");
        // A string sorts before a longer string it prefixes, and the number 1 sorts before the
        // string a.
        assertTrue(compare(encode(a, 0), encode(ab, 0)) < 0);
        assertTrue(compare(encode(one, 0), encode(a, 0)) < 0);
        // -0.0 and 0.0 encode identically, so they count as equal in the index.
        assertArrayEquals(encode(new ProtoValue(ValueTypeCase.DOUBLE_VALUE, -0.0), 0), encode(new ProtoValue(ValueTypeCase.DOUBLE_VALUE, 0.0), 0));
    }

    @Test
    public void mapsArraysAndTheMaxValue() {
        Map<String, ProtoValue> fields = new LinkedHashMap<>();
        fields.put("k", new ProtoValue(ValueTypeCase.BOOLEAN_VALUE, true));
        ProtoValue map = new ProtoValue(ValueTypeCase.MAP_VALUE, new ProtoValue.MapValue(fields));
        ProtoValue array = new ProtoValue(ValueTypeCase.ARRAY_VALUE,
                new ProtoValue.ArrayValue(Collections.singletonList(new ProtoValue(ValueTypeCase.NULL_VALUE, null))));
        // An array holding null sorts before a map holding true.
        assertTrue(compare(encode(array, 0), encode(map, 0)) < 0);

        // A map whose __type__ field is __max__ acts as a sentinel: it sorts after the plain map,
        // and a bytes value does not sort above it.
        Map<String, ProtoValue> max = Collections.singletonMap("__type__", new ProtoValue(ValueTypeCase.STRING_VALUE, "__max__"));
        byte[] maxBytes = encode(new ProtoValue(ValueTypeCase.MAP_VALUE, new ProtoValue.MapValue(max)), 0);
        assertTrue(compare(encode(map, 0), maxBytes) < 0);
        assertFalse(compare(encode(new ProtoValue(ValueTypeCase.BYTES_VALUE, new ProtoValue.Bytes(new byte[] {0, -1})), 0), maxBytes) > 0);
        // A value with no type set cannot be encoded and throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> encode(new ProtoValue(ValueTypeCase.VALUETYPE_NOT_SET, null), 0));
    }
}
