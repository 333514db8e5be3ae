package beat.sdk.social;

/**
 * The social SDK's entry: the listener told how a share or third-party sign-in ended (none by
 * default).
 */
public final class SocialSdk {
    public static Listener listener;

    private SocialSdk() {
    }

    public interface Listener {
        void onResult(String platform, int code, String message);
    }

    public static void notifyResult(String platform, int code, String message) {
        Listener current = listener;
        if (current != null) {
            current.onResult(platform, code, message);
        }
    }
}
