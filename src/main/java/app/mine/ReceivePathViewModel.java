/*
 * Holds the save request for the delivery contacts and exposes its outcome as LiveData. Each pair
 * of fields shares one MutableLiveData: the fragment observes the read-only field, while the
 * mutable one is kept for writing.
 */
package app.mine;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.api.BeatApi;

public final class ReceivePathViewModel extends ViewModel {
    public final BeatApi dataService;
    public LiveData<Throwable> error;
    public MutableLiveData<Throwable> mutableError;
    public final MutableLiveData<Boolean> mutableSuccess;
    public final LiveData<Boolean> success;

    public ReceivePathViewModel(BeatApi beatDataService) {
        super();
        this.dataService = beatDataService;
        MutableLiveData<Throwable> errorData = new MutableLiveData<>();
        this.mutableError = errorData;
        this.error = errorData;
        MutableLiveData<Boolean> successData = new MutableLiveData<>();
        this.mutableSuccess = successData;
        this.success = successData;
    }

    /** Saves the delivery contacts (SaveClickListener passes them Base64-encoded). */
    public final void userContract(String email, String mobile) {
        // Runs in viewModelScope, so a save still in flight is cancelled when the view model is
        // cleared. Each call starts a separate job.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new UserContractJob(this, email, mobile).run(continuation));
    }
}
