package app.muses.typetoken;

public final class DynamicObjectToken extends d.l.c.x.a<Object> {
}
