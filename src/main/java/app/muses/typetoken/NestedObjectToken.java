package app.muses.typetoken;

public final class NestedObjectToken extends d.l.c.x.a<Object> {
}
