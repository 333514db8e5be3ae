package app.muses.typetoken;

public final class PrimaryObjectToken extends d.l.c.x.a<Object> {
}
