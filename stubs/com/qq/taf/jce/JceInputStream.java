// Stand-in of Tencent's JCE runtime (outside code not served by Maven), written for this project from its callers.
package com.qq.taf.jce;

import static com.qq.taf.jce.JceOutputStream.*;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fields JceOutputStream wrote. Each lookup scans the current struct from its first
 * field, skipping other tags, so fields may come in any order and unknown ones are ignored. An
 * absent optional field gives the passed value for primitives and null for everything else; an
 * absent required one throws JceDecodeException. Lists, arrays, maps and structs are read after a
 * template: an element of it (or its component type) tells what to build.
 */
public class JceInputStream {
    private final ByteBuffer buf;
    /** Offset of the first field of the struct being read. */
    private int start;
    /** Type code of the field the last find() stopped at. */
    private int type;

    public JceInputStream(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    /** Reads a head and returns its tag; the type goes to {@link #type}. */
    private int head() {
        int b = buf.get() & 0xFF;
        type = b & 0x0F;
        return (b >>> 4) == 15 ? buf.get() & 0xFF : b >>> 4;
    }

    /**
     * Each lookup rewinds to the first field of the current struct, so tags may come in any order;
     * Tencent's runtime reads forward from where the last read stopped and expects fields in
     * ascending tag order.
     */
    private boolean find(int tag, boolean required) {
        try {
            buf.position(start);
            while (buf.hasRemaining()) {
                int at = head();
                if (type == STRUCT_END) {
                    break;
                }
                if (at == tag) {
                    return true;
                }
                skip(type);
            }
        } catch (BufferUnderflowException e) {
            throw new JceDecodeException("truncated input looking for tag " + tag, e);
        }
        if (required) {
            throw new JceDecodeException("required tag " + tag + " is missing");
        }
        return false;
    }

    /**
     * The type codes come from JceOutputStream's own numbering here, not from Tencent's wire
     * codes, so bytes written by the real runtime do not decode with this stub.
     */
    private void skip(int t) {
        switch (t) {
            case ZERO: case STRUCT_END: return;
            case INT1: buf.get(); return;
            case INT2: buf.getShort(); return;
            case INT4: case FLOAT: buf.getInt(); return;
            case INT8: case DOUBLE: buf.getLong(); return;
            case STRING1: case STRING4: case BYTES: {
                int n = t == STRING1 ? checked(buf.get() & 0xFF) : t == STRING4 ? checked(buf.getInt()) : length();
                buf.position(buf.position() + n);
                return;
            }
            case LIST: case MAP: {
                for (int i = length() * (t == MAP ? 2 : 1); i > 0; i--) {
                    head();
                    skip(type);
                }
                return;
            }
            case STRUCT_BEGIN:
                while (true) {
                    head();
                    int inner = type;
                    if (inner == STRUCT_END) {
                        return;
                    }
                    skip(inner);
                }
            default:
                throw new JceDecodeException("unknown type code " + t);
        }
    }

    private int length() {
        head();
        return checked(integer());
    }

    private int checked(long n) {
        if (n < 0 || n > buf.remaining()) {
            throw new JceDecodeException("bad length " + n);
        }
        return (int) n;
    }

    private long integer() {
        switch (type) {
            case ZERO: return 0;
            case INT1: return buf.get();
            case INT2: return buf.getShort();
            case INT4: return buf.getInt();
            case INT8: return buf.getLong();
            default: throw new JceDecodeException("type " + type + " is not an integer");
        }
    }

    private double real() {
        switch (type) {
            case FLOAT: return buf.getFloat();
            case DOUBLE: return buf.getDouble();
            default: return integer();
        }
    }

    public boolean read(boolean v, int tag, boolean required) {
        return find(tag, required) ? integer() != 0 : v;
    }

    public int read(int v, int tag, boolean required) {
        return find(tag, required) ? (int) integer() : v;
    }

    public long read(long v, int tag, boolean required) {
        return find(tag, required) ? integer() : v;
    }

    public String readString(int tag, boolean required) {
        return find(tag, required) ? (String) value("") : null;
    }

    public byte[] read(byte[] template, int tag, boolean required) {
        return find(tag, required) ? (byte[]) value(template) : null;
    }

    public JceStruct read(JceStruct template, int tag, boolean required) {
        return find(tag, required) ? (JceStruct) value(template) : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] read(T[] template, int tag, boolean required) {
        return find(tag, required) ? (T[]) value(template) : null;
    }

    /** For List, Map, boxed primitive, String and struct templates. */
    public Object read(Object template, int tag, boolean required) {
        return find(tag, required) ? value(template) : null;
    }

    /** Decodes the value whose head was just read, shaped after the template. */
    private Object value(Object template) {
        try {
            if (template instanceof String) {
                if (type != STRING1 && type != STRING4) {
                    throw new JceDecodeException("type " + type + " is not a string");
                }
                byte[] bytes = new byte[checked(type == STRING1 ? buf.get() & 0xFF : buf.getInt())];
                buf.get(bytes);
                // Strings are decoded as UTF-8 in this stub; Tencent's runtime uses a settable
                // server encoding that defaults to GBK.
                return new String(bytes, StandardCharsets.UTF_8);
            } else if (template instanceof Boolean) {
                return integer() != 0;
            } else if (template instanceof Byte) {
                return (byte) integer();
            } else if (template instanceof Short) {
                return (short) integer();
            } else if (template instanceof Integer) {
                return (int) integer();
            } else if (template instanceof Long) {
                return integer();
            } else if (template instanceof Float) {
                return (float) real();
            } else if (template instanceof Double) {
                return real();
            } else if (template instanceof byte[]) {
                // Byte arrays have a BYTES type of their own here; Tencent's runtime writes them
                // as a simple list whose inner head holds the byte type before the length.
                expect(BYTES);
                byte[] bytes = new byte[length()];
                buf.get(bytes);
                return bytes;
            } else if (template instanceof JceStruct) {
                return struct((JceStruct) template);
            } else if (template instanceof List) {
                expect(LIST);
                Object proto = first(template);
                List<Object> list = new ArrayList<>();
                for (int n = length(); n > 0; n--) {
                    head();
                    list.add(value(proto));
                }
                return list;
            } else if (template instanceof Object[]) {
                expect(LIST);
                Class<?> component = template.getClass().getComponentType();
                Object proto = ((Object[]) template).length > 0 ? ((Object[]) template)[0] : null;
                if (proto == null) {
                    proto = component == String.class ? "" : JceStruct.class.isAssignableFrom(component)
                            ? instantiate(component) : null;
                }
                int n = length();
                Object[] array = (Object[]) Array.newInstance(component, n);
                for (int i = 0; i < n; i++) {
                    head();
                    array[i] = value(proto);
                }
                return array;
            } else if (template instanceof Map) {
                expect(MAP);
                Map.Entry<?, ?> proto = (Map.Entry<?, ?>) first(((Map<?, ?>) template).entrySet());
                Map<Object, Object> map = new HashMap<>();
                for (int n = length(); n > 0; n--) {
                    head();
                    Object key = value(proto.getKey());
                    head();
                    map.put(key, value(proto.getValue()));
                }
                return map;
            }
            throw new JceDecodeException("unsupported template "
                    + (template == null ? "null" : template.getClass().getName()));
        } catch (BufferUnderflowException e) {
            throw new JceDecodeException("truncated input", e);
        }
    }

    private void expect(int wanted) {
        if (type != wanted) {
            throw new JceDecodeException("type " + type + " where " + wanted + " was expected");
        }
    }

    private static Object first(Object collection) {
        for (Object e : (Iterable<?>) collection) {
            if (e != null) {
                return e;
            }
        }
        throw new JceDecodeException("template has no element to tell the element type");
    }

    private JceStruct struct(JceStruct template) {
        expect(STRUCT_BEGIN);
        JceStruct s = template.newInit();
        if (s == null) {
            s = instantiate(template.getClass());
        }
        int outer = start;
        start = buf.position();
        s.readFrom(this);
        buf.position(start);
        skip(STRUCT_BEGIN);
        start = outer;
        return s;
    }

    private static JceStruct instantiate(Class<?> c) {
        try {
            return (JceStruct) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JceDecodeException("cannot create " + c.getName(), e);
        }
    }
}
