package app.muses.typetoken;

public final class JoinedObjectToken extends d.l.c.x.a<Object> {
}
