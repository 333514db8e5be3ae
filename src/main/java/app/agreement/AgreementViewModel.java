/*
 * A view model for the launcher's start check. launchInit passes this model to a SplashCheckRunner
 * and runs it as a coroutine. agreedLiveData is the same object as agreedState, typed as LiveData
 * so observers see no setter.
 */
package app.agreement;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class AgreementViewModel extends ViewModel {
    public final MutableLiveData<Boolean> agreedState = new MutableLiveData<>();
    public final LiveData<Boolean> agreedLiveData = agreedState;

    /** The launcher's start check: after a short wait, agreedState tells whether anyone is signed in. */
    public void launchInit() {
        SplashCheckRunner runner = new SplashCheckRunner(this);
        // The coroutine runs in viewModelScope, so it is cancelled when this view model is
        // cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> runner.run(continuation));
    }

}
