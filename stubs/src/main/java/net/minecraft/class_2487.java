// Stand-in for Minecraft's NbtCompound (intermediary class_2487, Yarn NbtCompound): named values
// (numbers, strings, UUIDs, nested compounds) in insertion order.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
    public static final Codec<class_2487> field_25128 = new Codec<>() {};

    // NBT type ids, as contains(String, int) takes them.
    private static final int BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8,
            COMPOUND = 10, INT_ARRAY = 11, ANY_NUMBER = 99;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487() {}

    public boolean method_10545(String key) { return values.containsKey(key); }

    public boolean method_10573(String key, int type) {
        int t = typeOf(values.get(key));
        return t == type || (type == ANY_NUMBER && t >= BYTE && t <= DOUBLE);
    }

    private static int typeOf(Object v) {
        if (v instanceof Byte || v instanceof Boolean) return BYTE;
        if (v instanceof Short) return SHORT;
        if (v instanceof Integer) return INT;
        if (v instanceof Long) return LONG;
        if (v instanceof Float) return FLOAT;
        if (v instanceof Double) return DOUBLE;
        if (v instanceof String) return STRING;
        if (v instanceof class_2487) return COMPOUND;
        if (v instanceof UUID) return INT_ARRAY;
        return 0;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        // The typed setters store plain Java values rather than elements, so replacing one of them
        // returns null here; Minecraft's put returns whatever element the key held before.
        Object old = values.put(key, element);
        return old instanceof class_2520 e ? e : null;
    }

    public void method_10569(String key, int v) { values.put(key, v); }

    public void method_10544(String key, long v) { values.put(key, v); }

    public void method_10548(String key, float v) { values.put(key, v); }

    public void method_10549(String key, double v) { values.put(key, v); }

    public void method_10582(String key, String v) { values.put(key, v); }

    public void method_25927(String key, UUID v) { values.put(key, v); }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    public int method_10550(String key) { return number(key).intValue(); }

    public long method_10537(String key) { return number(key).longValue(); }

    public float method_10583(String key) { return number(key).floatValue(); }

    public double method_10574(String key) { return number(key).doubleValue(); }

    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    public boolean method_25928(String key) { return values.get(key) instanceof UUID; }

    public UUID method_25926(String key) {
        if (values.get(key) instanceof UUID u) return u;
        throw new IllegalArgumentException("Expected UUID-Tag under '" + key + "'");
    }

    /** The nested compound, or a new detached empty one when absent. */
    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
