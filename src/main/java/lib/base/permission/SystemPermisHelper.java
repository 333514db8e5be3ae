package lib.base.permission;

/**
 * The helper that asks for the system permissions a web page's action needs; one instance for the
 * app, made on first use.
 */
public final class SystemPermisHelper {
    public static volatile SystemPermisHelper instance;

    public SystemPermisHelper() {
    }
}
