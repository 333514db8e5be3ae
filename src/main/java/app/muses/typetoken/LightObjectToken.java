package app.muses.typetoken;

public final class LightObjectToken extends d.l.c.x.a<Object> {
}
