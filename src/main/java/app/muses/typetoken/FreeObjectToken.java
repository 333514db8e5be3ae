package app.muses.typetoken;

public final class FreeObjectToken extends d.l.c.x.a<Object> {
}
