package app.muses.typetoken;

public final class MixedObjectToken extends d.l.c.x.a<Object> {
}
