package app.muses.model.effect;

import d.l.c.v.b;

public class Transform {
    /**
     * Defaults form an identity transform: scale 1, no offset, no rotation, unit size.
     */
    @b("scale") public Vector2 scale = new Vector2(1, 1);
    @b("position") public Vector2 position = new Vector2(0, 0);
    @b("rotation") public double rotation;
    @b("size") public Vector2 size = new Vector2(1, 1);
}
