package beat.sdk.social.util;

/**
 * Text checks of the social SDK.
 */
public final class SocialTextUtils {
    private SocialTextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
