package dev.eml.compat.aircraft;

import java.util.HashMap;
import java.util.Map;

/** Copies plain data out of CC packet payloads into new structures: string keys only, at most 64 entries
 *  per table, bounded depth; strings and booleans are kept, numbers become doubles, other values are
 *  dropped. */
final class LuaCopy {

    private LuaCopy() {}

    /**
     * depth counts table levels. With depth 2 the top table and tables directly inside it are
     * kept, and a third level is dropped. A non-map payload gives null.
     */
    static Map<String, Object> table(Object payload, int depth) {
        if (!(payload instanceof Map<?, ?> map)) return null;
        Map<String, Object> out = new HashMap<>();
        int n = 0;
        for (var e : map.entrySet()) {
            // Every entry counts, including ones skipped for non-string keys, so at most 64 are
            // examined. The payload's iteration order decides which survive.
            if (++n > 64) break;
            if (!(e.getKey() instanceof String key)) continue;
            Object v = value(e.getValue(), depth - 1);
            if (v != null) out.put(key, v);
        }
        return out;
    }

    private static Object value(Object v, int depth) {
        if (v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number num) return num.doubleValue();
        if (v instanceof Map && depth > 0) return table(v, depth);
        return null; // other types are dropped, not passed along
    }
}
