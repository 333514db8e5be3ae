package d.q.i.g.signing;

import java.util.Map;

import r0.s.b.l;
import r0.s.c.i;
import r0.s.c.j;

/**
 * One-argument function that turns a key into "key=value" using the map given to the constructor.
 */
public final class ParamFormatter extends j implements l<String, String> {
    public final Map $param;

    public ParamFormatter(Map map) {
        super(1);
        this.$param = map;
    }

    @Override
    public String b(String str) {
        String str2 = str;
        i.f(str2, "it");
        // A missing key yields "key=null"; the value is not URL-encoded.
        return str2 + "=" + this.$param.get(str2);
    }
}
