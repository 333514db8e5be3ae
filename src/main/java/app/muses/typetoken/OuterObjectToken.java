package app.muses.typetoken;

public final class OuterObjectToken extends d.l.c.x.a<Object> {
}
