package app.muses.typetoken;

public final class QuietObjectToken extends d.l.c.x.a<Object> {
}
