/*
 * Holds the observable state for a screen that uses the beat API: authentication data, errors and
 * a boolean flag, each starting with no value. The API service is checked for null and then
 * stored.
 */
package app.mine;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.api.BeatApi;
import com.iqiyi.beat.main.model.RealAuthenticationData;
import kotlin.jvm.internal.Intrinsics;

public final class BeatViewModel extends ViewModel {

    public final MutableLiveData<RealAuthenticationData> authenticationData;
    public MutableLiveData<Throwable> errorData;
    public MutableLiveData<Boolean> stateFlag;
    public LiveData<Throwable> errorLiveData;

    public final BeatApi beatDataService;

    public BeatViewModel(BeatApi beatDataService) {
        this.authenticationData = new MutableLiveData<>();
        this.errorData = new MutableLiveData<>();
        this.stateFlag = new MutableLiveData<>();
        new MutableLiveData();
        // errorLiveData is the same object as errorData, so any value set on errorData reaches
        // observers of the read-only LiveData.
        this.errorLiveData = this.errorData;
        Intrinsics.checkNotNullParameter(beatDataService, "beatDataService");
        this.beatDataService = beatDataService;
    }
}
