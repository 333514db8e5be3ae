package app.muses.typetoken;

public final class ExternalObjectToken extends d.l.c.x.a<Object> {
}
