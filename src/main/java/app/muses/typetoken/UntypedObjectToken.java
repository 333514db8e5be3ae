package app.muses.typetoken;

public final class UntypedObjectToken extends d.l.c.x.a<Object> {
}
