package app.muses.typetoken;

public final class JointObjectToken extends d.l.c.x.a<Object> {
}
