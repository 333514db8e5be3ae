package app.privacy.api;

/**
 * The app's privacy settings as the privacy reads consult them: whether the user accepted the
 * privacy terms, and how long a cached system value stays fresh for each interval level.
 */
public interface PrivacyApiPolicy {

    boolean isPrivacyAccepted();

    /** Seconds a value read at this interval level stays cached; negative means it is never read again. */
    long getPrivacyApiPeriod(int level);
}
