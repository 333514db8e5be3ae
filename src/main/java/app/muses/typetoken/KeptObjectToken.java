package app.muses.typetoken;

public final class KeptObjectToken extends d.l.c.x.a<Object> {
}
