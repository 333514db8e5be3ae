package app.muses.typetoken;

public final class ErasedObjectToken extends d.l.c.x.a<Object> {
}
