package app.muses.typetoken;

public final class WrappedObjectToken extends d.l.c.x.a<Object> {
}
