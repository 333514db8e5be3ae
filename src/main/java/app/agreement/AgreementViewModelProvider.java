package app.agreement;

/**
 * Each call to get builds a fresh AgreementViewModel; only the provider itself is shared through
 * SingletonHolder.
 */
public final class AgreementViewModelProvider implements p0.a.a {
    @Override
    public AgreementViewModel get() {
        return new AgreementViewModel();
    }

    public static final class SingletonHolder {
        public static final AgreementViewModelProvider instance = new AgreementViewModelProvider();
    }
}
