package app.muses.typetoken;

public final class TopObjectToken extends d.l.c.x.a<Object> {
}
