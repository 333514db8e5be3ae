/*
 * Holds a partner package name, built by replacing '|' with '.'.
 */
package app.zalvofen;

public class PackageNames {

    //爱奇艺包名
    public static final String IQIYI_PACKAGE = "com|qiyi|video".replace('|', '.');
}
