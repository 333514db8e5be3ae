/*
 * Holds the observable state for the brand invite screens and the BeatApi used to load it. Each
 * stream is one MutableLiveData that the model writes, paired with a LiveData-typed field that
 * refers to the same object and is exposed to observers. These streams cover brand info, the
 * user's brand status, the invite result, an attention flag, and separate error channels for
 * invite, exit and attention. brandInfo2 and brandStatus2 are not set by the constructor and start
 * as null.
 */
package app.brand;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.api.BeatApi;
import app.brand.invite.model.BrandInfo;
import app.brand.invite.model.BrandStatus;
import app.brand.invite.model.InviteResult;

public final class InviteViewModel extends ViewModel {
    public final LiveData<BrandStatus> brandStatus;
    public final MutableLiveData<BrandStatus> brandStatusData;
    public LiveData<Throwable> attentionError;
    public final MutableLiveData<Boolean> attentionData;
    public LiveData<Throwable> inviteError;
    public LiveData<Throwable> exitError;
    public final LiveData<InviteResult> inviteResult;
    public final LiveData<BrandInfo> brandInfo;
    public final MutableLiveData<InviteResult> inviteResultData;
    public MutableLiveData<Throwable> exitErrorData;
    public MutableLiveData<Throwable> attentionErrorData;
    public final LiveData<Boolean> attention;
    public BrandInfo brandInfo2;
    public BrandStatus brandStatus2;
    public final MutableLiveData<BrandInfo> brandInfoData;
    public MutableLiveData<Throwable> inviteErrorData;
    public final BeatApi beatDataService;

    /**
     * Assigning one instance to both fields of each pair means a value set on, for example,
     * inviteResultData reaches every observer of inviteResult. Replacing one field of a pair later
     * would break that link.
     */
    public InviteViewModel(final BeatApi beatDataService) {
        super();
        this.beatDataService = beatDataService;
        this.brandInfoData = new MutableLiveData<BrandInfo>();
        this.brandInfo = this.brandInfoData;
        this.brandStatusData = new MutableLiveData<BrandStatus>();
        this.brandStatus = this.brandStatusData;
        final MutableLiveData<Throwable> inviteErrorSource = new MutableLiveData<Throwable>();
        this.inviteError = inviteErrorSource;
        this.inviteErrorData = inviteErrorSource;
        this.inviteResultData = new MutableLiveData<InviteResult>();
        this.inviteResult = this.inviteResultData;
        final MutableLiveData<Throwable> exitErrorSource = new MutableLiveData<Throwable>();
        this.exitError = exitErrorSource;
        this.exitErrorData = exitErrorSource;
        this.attentionData = new MutableLiveData<Boolean>();
        this.attention = this.attentionData;
        final MutableLiveData<Throwable> attentionErrorSource = new MutableLiveData<Throwable>();
        this.attentionError = attentionErrorSource;
        this.attentionErrorData = attentionErrorSource;
    }
}
