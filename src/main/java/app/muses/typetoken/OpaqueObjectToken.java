package app.muses.typetoken;

public final class OpaqueObjectToken extends d.l.c.x.a<Object> {
}
