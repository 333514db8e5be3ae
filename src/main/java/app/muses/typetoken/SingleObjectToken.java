package app.muses.typetoken;

public final class SingleObjectToken extends d.l.c.x.a<Object> {
}
