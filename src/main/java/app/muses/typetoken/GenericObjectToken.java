package app.muses.typetoken;

public final class GenericObjectToken extends d.l.c.x.a<Object> {
}
