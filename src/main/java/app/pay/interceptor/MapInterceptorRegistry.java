/*
 * Holds several interceptor chains keyed by name, each with its own cursor, and walks the one
 * named by currentKey ("default" at first). add appends to a chain, next returns the element at
 * that chain's cursor and advances it, and current returns the element just before the cursor. A
 * blank key on add falls back to "default".
 */
package app.pay.interceptor;

import app.util2.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapInterceptorRegistry implements InterceptorRegistry {

    public String currentKey;
    public Map<String, List<Interceptor>> chains;
    public Map<String, Integer> indexes;

    public MapInterceptorRegistry() {
        currentKey = "default";
        chains = new HashMap<>();
        indexes = new HashMap<>();
    }

    @Override
    public Interceptor current() {
        String key = this.currentKey;
        Interceptor interceptor = get(key, size(key) - 1);
        return interceptor;
    }

    @Override
    public void add(Interceptor interceptor) {
        add(currentKey, interceptor);
    }

    public void add(String config, Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (AppUtils.isBlank(config)) {
            config = "default";
        }
        List<Interceptor> list = chains.get(config);
        if (list == null) {
            list = new ArrayList<>();
            chains.put(config, list);
        }

        list.add(interceptor);
    }

    public Interceptor get(String config, int index) {
        List<Interceptor> list = chains.get(config);
        if (list == null || list.isEmpty()) {
            return null;
        }
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    /**
     * Returns the key's cursor rather than a list size: 0 when unset, with negatives clamped to 0.
     */
    public final int size(String key) {
        Integer v = indexes.get(key);
        int index = v != null ? v : 0;
        return index >= 0 ? index : 0;
    }

    @Override
    public Interceptor next() {
        /**
         * 先获取，再递增。
         */
        int index = size(currentKey);
        // The cursor advances even past the end. Example: with two interceptors, next gives index
        // 0, then 1, then null with the cursor at 3; current then looks at index 2 and returns
        // null.
        indexes.put(currentKey, index + 1);
        Interceptor interceptor = get(currentKey, index);
        return interceptor;
    }
}
