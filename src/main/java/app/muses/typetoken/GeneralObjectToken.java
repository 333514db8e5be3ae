package app.muses.typetoken;

public final class GeneralObjectToken extends d.l.c.x.a<Object> {
}
