package app.muses.typetoken;

public final class LooseObjectToken extends d.l.c.x.a<Object> {
}
