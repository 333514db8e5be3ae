package app.muses.typetoken;

public final class RootObjectToken extends d.l.c.x.a<Object> {
}
