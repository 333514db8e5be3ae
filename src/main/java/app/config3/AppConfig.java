/*
 * Exposes a package-name constant built by turning '|' separators into dots.
 */
package app.config3;

public class AppConfig {

    public static final String packageName = "com|qiyi|video".replace('|', '.');

    static {
        "tv|pps|mobile".replace('|', '.');
    }

}
