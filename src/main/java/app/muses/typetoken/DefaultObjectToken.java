package app.muses.typetoken;

public final class DefaultObjectToken extends d.l.c.x.a<Object> {
}
