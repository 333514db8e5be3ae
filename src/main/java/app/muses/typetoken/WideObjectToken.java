package app.muses.typetoken;

public final class WideObjectToken extends d.l.c.x.a<Object> {
}
