/*
 * Supplies AgreementViewModel for injection. get builds a new instance on every call, while
 * SingletonHolder keeps one shared provider.
 */
package app.agreement;

public final class AgreementViewModelProvider implements javax.inject.Provider<AgreementViewModel> {
    @Override
    public AgreementViewModel get() {
        return new AgreementViewModel();
    }

    public static final class SingletonHolder {
        public static final AgreementViewModelProvider instance = new AgreementViewModelProvider();
    }
}
