package app.muses.typetoken;

public final class PlainObjectToken extends d.l.c.x.a<Object> {
}
