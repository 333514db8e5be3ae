package app.muses.typetoken;

public final class BareObjectToken extends d.l.c.x.a<Object> {
}
