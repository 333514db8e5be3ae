package app.agreement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the agreement state; agreedLiveData exposes the same object as agreedState typed as
 * read-only.
 */
public final class AgreementViewModel extends ViewModel {
    public final MutableLiveData<Boolean> agreedState = new MutableLiveData<>();
    public final LiveData<Boolean> agreedLiveData = agreedState;

}
