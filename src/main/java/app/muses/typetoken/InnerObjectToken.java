package app.muses.typetoken;

public final class InnerObjectToken extends d.l.c.x.a<Object> {
}
