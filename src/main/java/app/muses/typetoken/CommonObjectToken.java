package app.muses.typetoken;

public final class CommonObjectToken extends d.l.c.x.a<Object> {
}
