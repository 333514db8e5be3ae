package app.muses.typetoken;

public final class AnyObjectToken extends d.l.c.x.a<Object> {
}
