package app.muses.typetoken;

public final class HollowObjectToken extends d.l.c.x.a<Object> {
}
