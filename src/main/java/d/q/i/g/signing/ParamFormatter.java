/*
 * Turns a key into a "key=value" string using the map given at construction. For example, key a
 * with value 1 gives "a=1", and a key the map lacks gives "a=null".
 */
package d.q.i.g.signing;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
public final class ParamFormatter extends Lambda<String> implements Function1<String, String> {
    public final Map $param;

    public ParamFormatter(Map map) {
        super(1);
        this.$param = map;
    }

    @Override
    public String invoke(String key) {
        Intrinsics.checkParameterIsNotNull(key, "it");
        return key + "=" + this.$param.get(key);
    }
}
