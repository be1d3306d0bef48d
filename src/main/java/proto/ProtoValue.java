/*
 * Holds a document field value as a type tag plus one untyped payload, with small holder classes
 * for timestamp, bytes, geo point, map and array payloads. The constructor stores both without
 * checking that they match, and each typed getter only casts the payload, so callers read
 * getValueTypeCase first and then call the matching getter. Map and array payloads hold further
 * ProtoValues, so values nest. Equality and hashing use both the tag and the payload.
 */
package proto;

import java.util.List;
import java.util.Map;

/** A document field value: one of the value types below, with its payload. */
public final class ProtoValue {
    public enum ValueTypeCase {
        NULL_VALUE, BOOLEAN_VALUE, INTEGER_VALUE, DOUBLE_VALUE, TIMESTAMP_VALUE, STRING_VALUE, BYTES_VALUE,
        REFERENCE_VALUE, GEO_POINT_VALUE, ARRAY_VALUE, MAP_VALUE, VALUETYPE_NOT_SET
    }

    /** Seconds and nanos since the epoch. */
    public static final class Timestamp {
        private final long seconds;
        private final int nanos;

        public Timestamp(long seconds, int nanos) {
            this.seconds = seconds;
            this.nanos = nanos;
        }

        public long getSeconds() {
            return seconds;
        }

        public int getNanos() {
            return nanos;
        }
    }

    public static final class Bytes {
        /**
         * The array is kept as given; size and byteAt read it directly, so byteAt throws
         * ArrayIndexOutOfBoundsException for any index outside 0 to size()-1.
         */
        private final byte[] bytes;

        public Bytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public int size() {
            return bytes.length;
        }

        public byte byteAt(int index) {
            return bytes[index];
        }
    }

    public static final class GeoPoint {
        private final double latitude;
        private final double longitude;

        public GeoPoint(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    public static final class MapValue {
        private final Map<String, ProtoValue> fields;

        public MapValue(Map<String, ProtoValue> fields) {
            this.fields = fields;
        }

        public Map<String, ProtoValue> getFieldsMap() {
            return fields;
        }
    }

    public static final class ArrayValue {
        private final List<ProtoValue> values;

        public ArrayValue(List<ProtoValue> values) {
            this.values = values;
        }

        public int getValuesCount() {
            return values.size();
        }

        /**
         * Returns the stored list itself, so changes made through it show in this value.
         */
        public List<ProtoValue> getValuesList() {
            return values;
        }
    }

    private final ValueTypeCase typeCase;
    private final Object value;

    /** The payload's class follows the type: Boolean, Long, Double, String (string and reference), Timestamp, Bytes, GeoPoint, MapValue, ArrayValue. */
    public ProtoValue(ValueTypeCase typeCase, Object value) {
        this.typeCase = typeCase;
        this.value = value;
    }

    public ValueTypeCase getValueTypeCase() {
        return typeCase;
    }

    /**
     * Unboxes the payload: this throws ClassCastException if the payload is not a Boolean and
     * NullPointerException if it is null.
     */
    public boolean getBooleanValue() {
        return (Boolean) value;
    }

    /**
     * The payload must be a Long; an Integer payload fails the cast even though the number would
     * fit.
     */
    public long getIntegerValue() {
        return (Long) value;
    }

    public double getDoubleValue() {
        return (Double) value;
    }

    public String getStringValue() {
        return (String) value;
    }

    /**
     * Reads the same String payload as getStringValue; only the tag tells a reference from a
     * string.
     */
    public String getReferenceValue() {
        return (String) value;
    }

    public Timestamp getTimestampValue() {
        return (Timestamp) value;
    }

    public Bytes getBytesValue() {
        return (Bytes) value;
    }

    public GeoPoint getGeoPointValue() {
        return (GeoPoint) value;
    }

    public MapValue getMapValue() {
        return (MapValue) value;
    }

    public ArrayValue getArrayValue() {
        return (ArrayValue) value;
    }

    @Override
    public boolean equals(Object o) {
        // Two values are equal only when both tag and payload match, so STRING_VALUE "a" and
        // REFERENCE_VALUE "a" are unequal.
        return o instanceof ProtoValue && ((ProtoValue) o).typeCase == typeCase && java.util.Objects.equals(((ProtoValue) o).value, value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(typeCase, value);
    }
}
