// Stand-in of Tencent's JCE runtime (outside code not served by Maven), written for this project from its callers.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Writes tagged fields. Each field starts with a head byte: the tag in the high nibble (15 means
 * the tag follows in one more byte) and a type code in the low nibble. Integers take the smallest
 * width and zero takes none. Lists, arrays, maps and byte arrays carry their length as an int
 * field at tag 0; list elements and map keys are tagged 0, map values 1. A null field is left out,
 * so it reads back as absent.
 */
public class JceOutputStream {
    static final int ZERO = 0, INT1 = 1, INT2 = 2, INT4 = 3, INT8 = 4, FLOAT = 5, DOUBLE = 6,
            STRING1 = 7, STRING4 = 8, LIST = 9, MAP = 10, BYTES = 11, STRUCT_BEGIN = 12, STRUCT_END = 13;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void head(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag out of range: " + tag);
        }
        if (tag < 15) {
            out.write(tag << 4 | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void raw(long v, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (v >>> shift));
        }
    }

    public void write(boolean v, int tag) {
        write(v ? 1L : 0L, tag);
    }

    public void write(int v, int tag) {
        write((long) v, tag);
    }

    public void write(long v, int tag) {
        if (v == 0) {
            head(ZERO, tag);
        } else if (v == (byte) v) {
            head(INT1, tag);
            raw(v, 1);
        } else if (v == (short) v) {
            head(INT2, tag);
            raw(v, 2);
        } else if (v == (int) v) {
            head(INT4, tag);
            raw(v, 4);
        } else {
            head(INT8, tag);
            raw(v, 8);
        }
    }

    public void write(float v, int tag) {
        head(FLOAT, tag);
        raw(Float.floatToIntBits(v), 4);
    }

    public void write(double v, int tag) {
        head(DOUBLE, tag);
        raw(Double.doubleToLongBits(v), 8);
    }

    public void write(String v, int tag) {
        if (v == null) {
            return;
        }
        byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
        if (bytes.length <= 255) {
            head(STRING1, tag);
            raw(bytes.length, 1);
        } else {
            head(STRING4, tag);
            raw(bytes.length, 4);
        }
        out.write(bytes, 0, bytes.length);
    }

    public void write(byte[] v, int tag) {
        if (v == null) {
            return;
        }
        head(BYTES, tag);
        write(v.length, 0);
        out.write(v, 0, v.length);
    }

    public void write(JceStruct v, int tag) {
        if (v == null) {
            return;
        }
        head(STRUCT_BEGIN, tag);
        v.writeTo(this);
        head(STRUCT_END, 0);
    }

    public void write(Collection<?> v, int tag) {
        if (v == null) {
            return;
        }
        head(LIST, tag);
        write(v.size(), 0);
        for (Object e : v) {
            element(e, 0);
        }
    }

    /** Arrays share the list encoding, so either can be read back as the other. */
    public void write(Object[] v, int tag) {
        if (v == null) {
            return;
        }
        head(LIST, tag);
        write(v.length, 0);
        for (Object e : v) {
            element(e, 0);
        }
    }

    public void write(Map<?, ?> v, int tag) {
        if (v == null) {
            return;
        }
        head(MAP, tag);
        write(v.size(), 0);
        for (Map.Entry<?, ?> e : v.entrySet()) {
            element(e.getKey(), 0);
            element(e.getValue(), 1);
        }
    }

    private void element(Object e, int tag) {
        if (e == null) {
            throw new IllegalArgumentException("null element in a list, array or map");
        }
        write(e, tag);
    }

    /** Picks the overload for the value's runtime type. */
    public void write(Object v, int tag) {
        if (v == null) {
            return;
        } else if (v instanceof Boolean) {
            write(((Boolean) v).booleanValue(), tag);
        } else if (v instanceof Byte || v instanceof Short || v instanceof Integer || v instanceof Long) {
            write(((Number) v).longValue(), tag);
        } else if (v instanceof Float) {
            write(((Float) v).floatValue(), tag);
        } else if (v instanceof Double) {
            write(((Double) v).doubleValue(), tag);
        } else if (v instanceof String) {
            write((String) v, tag);
        } else if (v instanceof byte[]) {
            write((byte[]) v, tag);
        } else if (v instanceof JceStruct) {
            write((JceStruct) v, tag);
        } else if (v instanceof Collection) {
            write((Collection<?>) v, tag);
        } else if (v instanceof Map) {
            write((Map<?, ?>) v, tag);
        } else if (v instanceof Object[]) {
            write((Object[]) v, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + v.getClass().getName());
        }
    }
}
