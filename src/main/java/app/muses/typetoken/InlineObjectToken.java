package app.muses.typetoken;

public final class InlineObjectToken extends d.l.c.x.a<Object> {
}
