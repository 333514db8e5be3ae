package app.muses.typetoken;

public final class HiddenObjectToken extends d.l.c.x.a<Object> {
}
