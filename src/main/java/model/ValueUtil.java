package model;

import java.util.Collections;
import java.util.Map;
import proto.ProtoValue;

/** Well-known field values: null, the maximum value's type marker and vector values. */
public final class ValueUtil {
    public static final ProtoValue nullValue = new ProtoValue(ProtoValue.ValueTypeCase.NULL_VALUE, null);
    public static final ProtoValue maxValueType = new ProtoValue(ProtoValue.ValueTypeCase.STRING_VALUE, "__max__");
    public static final ProtoValue vectorValueType = new ProtoValue(ProtoValue.ValueTypeCase.STRING_VALUE, "__vector__");

    private ValueUtil() {
    }

    /** A vector is a map whose "__type__" is "__vector__" and whose "value" is an array. */
    public static boolean isVectorValue(ProtoValue value) {
        if (value.getValueTypeCase() != ProtoValue.ValueTypeCase.MAP_VALUE) return false;
        Map<String, ProtoValue> fields = value.getMapValue() == null ? Collections.emptyMap() : value.getMapValue().getFieldsMap();
        ProtoValue vector = fields.get("value");
        return vectorValueType.equals(fields.get("__type__")) && vector != null
                && vector.getValueTypeCase() == ProtoValue.ValueTypeCase.ARRAY_VALUE;
    }
}
