package app.muses.typetoken;

public final class BlankObjectToken extends d.l.c.x.a<Object> {
}
