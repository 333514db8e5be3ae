package app.muses.typetoken;

public final class QuickObjectToken extends d.l.c.x.a<Object> {
}
