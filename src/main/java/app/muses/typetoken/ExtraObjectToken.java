package app.muses.typetoken;

public final class ExtraObjectToken extends d.l.c.x.a<Object> {
}
