package app.muses.typetoken;

public final class FlatObjectToken extends d.l.c.x.a<Object> {
}
