package app.muses.typetoken;

public final class NeutralObjectToken extends d.l.c.x.a<Object> {
}
