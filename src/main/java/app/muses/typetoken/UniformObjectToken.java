package app.muses.typetoken;

public final class UniformObjectToken extends d.l.c.x.a<Object> {
}
