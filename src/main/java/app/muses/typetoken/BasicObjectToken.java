package app.muses.typetoken;

public final class BasicObjectToken extends d.l.c.x.a<Object> {
}
