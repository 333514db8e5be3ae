package app.muses.typetoken;

public final class WholeObjectToken extends d.l.c.x.a<Object> {
}
