package app.muses.typetoken;

public final class KnownObjectToken extends d.l.c.x.a<Object> {
}
