package app.muses.model.effect;

import d.l.c.v.b;

public class Rect2 {
    @b("x") public float x;
    @b("y") public float y;
    /**
     * The default is the whole unit area: origin 0,0 with width and height 1.
     */
    @b("width") public float width = 1;
    @b("height") public float height = 1;
}
