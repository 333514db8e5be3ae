package app.muses.typetoken;

public final class RawObjectToken extends d.l.c.x.a<Object> {
}
