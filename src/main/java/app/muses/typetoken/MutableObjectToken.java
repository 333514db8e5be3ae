package app.muses.typetoken;

public final class MutableObjectToken extends d.l.c.x.a<Object> {
}
