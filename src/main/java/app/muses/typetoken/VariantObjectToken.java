package app.muses.typetoken;

public final class VariantObjectToken extends d.l.c.x.a<Object> {
}
