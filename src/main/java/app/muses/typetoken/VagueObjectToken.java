package app.muses.typetoken;

public final class VagueObjectToken extends d.l.c.x.a<Object> {
}
