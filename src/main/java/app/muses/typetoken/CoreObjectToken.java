package app.muses.typetoken;

public final class CoreObjectToken extends d.l.c.x.a<Object> {
}
