package app.muses.model.effect;

import d.l.c.v.b;
import java.io.Serializable;

public abstract class BaseItem implements Serializable {
    @b("id") public String id;
    @b("type") public String type;
}
