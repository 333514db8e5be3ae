package app.muses.model.effect;

import d.l.c.v.b;

public class Vector2 {
    @b("x") public double x;
    @b("y") public double y;

    public Vector2() {
    }

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
