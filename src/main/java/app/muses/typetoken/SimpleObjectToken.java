package app.muses.typetoken;

public final class SimpleObjectToken extends d.l.c.x.a<Object> {
}
