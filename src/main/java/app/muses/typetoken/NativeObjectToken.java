package app.muses.typetoken;

public final class NativeObjectToken extends d.l.c.x.a<Object> {
}
