package app.muses.typetoken;

public final class EmptyObjectToken extends d.l.c.x.a<Object> {
}
