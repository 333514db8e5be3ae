package app.muses.typetoken;

public final class TypelessObjectToken extends d.l.c.x.a<Object> {
}
